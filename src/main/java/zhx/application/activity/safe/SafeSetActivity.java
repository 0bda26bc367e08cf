/*
 * Security settings screen with a static helper that launches it from any Context.
 */
package zhx.application.activity.safe;

import android.content.Context;
import android.content.Intent;

import zhx.application.activity.PlainActivity;

/**
 * 安全设置
 */
public class SafeSetActivity extends PlainActivity {

    /**
     * Lets callers open this screen without building the Intent themselves.
     */
    public static void startSafeSet(Context context) {
        context.startActivity(new Intent(context, SafeSetActivity.class));
    }
}
