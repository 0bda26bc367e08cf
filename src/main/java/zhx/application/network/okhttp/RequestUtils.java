package zhx.application.network.okhttp;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

/**
 * 网络请求
 */
public class RequestUtils {

    /**
     * Posts json to url, tagged with url so that the loading dialog can cancel it.
     */
    public static <T> void requestPost(String url, String json, Callback<T> callback) {
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .tag(url)
                .build()
                .execute(callback);
    }
}
