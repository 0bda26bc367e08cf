package zhx.application.global;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * Parses a successful response body into T, the subclass's type argument. Any other status
 * reaches onError as an exception whose message is the response body.
 */
public abstract class BeanCallBack<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response) throws IOException {
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException(body);
        }
        return new Gson().fromJson(body, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }
}
