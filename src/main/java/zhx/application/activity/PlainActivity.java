/*
 * Base for screens with a title bar: it sets the common frame layout, pads its title bar under the
 * status bar and closes the screen from the back icon. Subclasses add their own layout into the
 * content area with setBody and get their activity title shown in the bar.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zhx.application.R;

/**
 * 带标题栏的界面：标题为界面的名称，返回键关闭界面
 */
public class PlainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setImmerseLayout(findViewById(R.id.ll_title));
        findViewById(R.id.im_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // The framework calls this from setTitle, so the lookup needs the frame layout that
        // onCreate sets first.
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 在标题栏下显示界面自己的布局
     */
    protected void setBody(int layout) {
        // Inflating with fl_content as root attaches the layout there, so this must run after
        // super.onCreate.
        getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.fl_content));
    }
}
