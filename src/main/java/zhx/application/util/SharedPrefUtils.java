/*
 * Reads and writes string values in the single private preferences file named by NAME, so every
 * key used across the app shares one namespace.
 */
package zhx.application.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，全部存在一个配置文件中
 */
public class SharedPrefUtils {

    private static final String NAME = "config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent; passing null as the default lets a caller
        // detect that nothing is stored yet.
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString call right after this already sees the change.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
