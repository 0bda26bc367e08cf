/*
 * Home screen with two buttons: one opens MineCenterNewActivity, the other opens
 * IntlFlightRecListActivity.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zhx.application.R;

/**
 * 首页：个人中心和国际航班的入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_mine_center).setOnClickListener(this);
        findViewById(R.id.btn_intl_flight).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two ids have this listener, so no other branch is needed.
        switch (v.getId()) {
            case R.id.btn_mine_center:
                startActivity(new Intent(this, MineCenterNewActivity.class));
                break;
            case R.id.btn_intl_flight:
                startActivity(new Intent(this, IntlFlightRecListActivity.class));
                break;
        }
    }
}
