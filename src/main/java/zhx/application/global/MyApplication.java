package zhx.application.global;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

import zhx.application.R;
import zhx.application.util.SharedPrefUtils;

/**
 * 应用入口：生成设备标识，缓存发卡行和常旅客计划
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (SharedPrefUtils.getString(this, "DeviceToken", null) == null) {
            // 32 hex digits: the personal centre refuses a token of any other length.
            SharedPrefUtils.putString(this, "DeviceToken", UUID.randomUUID().toString().replace("-", ""));
        }
        cache("bank", R.raw.bank);
        cache("ffpinfo", R.raw.ffpinfo);
    }

    /**
     * Stores a data file's JSON under key, unless it is stored already.
     */
    private void cache(String key, int raw) {
        if (SharedPrefUtils.getString(this, key, null) == null) {
            try (Scanner scanner = new Scanner(getResources().openRawResource(raw), StandardCharsets.UTF_8.name())) {
                SharedPrefUtils.putString(this, key, scanner.useDelimiter("\\A").next());
            }
        }
    }
}
