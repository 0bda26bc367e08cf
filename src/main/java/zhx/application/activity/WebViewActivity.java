/*
 * Shows a web page inside the title-bar frame, taking the page address and the title text from the
 * intent extras.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.webkit.WebView;

import zhx.application.R;

/**
 * 网页：标题为extra title，加载extra url
 */
public class WebViewActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBody(R.layout.activity_web_view);
        // setTitle goes through PlainActivity.onTitleChanged, which puts the text into the title
        // bar.
        setTitle(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.wv_content)).loadUrl(getIntent().getStringExtra("url"));
    }
}
