/*
 * Offers two ID document types and returns the tapped one as the "certType" extra with result code
 * 101: "sfz" for the first view, "hz" for the second.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zhx.application.R;

/**
 * 选择证件类型：身份证"sfz"，护照"hz"；以结果码101返回certType
 */
public class SelectCertTypeActivity extends PlainActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBody(R.layout.activity_select_cert_type);
        findViewById(R.id.tv_cert_sfz).setOnClickListener(this);
        findViewById(R.id.tv_cert_hz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Any click that is not the sfz view yields "hz", and only these two views get the
        // listener.
        intent.putExtra("certType", v.getId() == R.id.tv_cert_sfz ? "sfz" : "hz");
        setResult(101, intent);
        finish();
    }
}
