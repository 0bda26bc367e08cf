/*
 * Every builder shares one static OkHttpClient, which lets cancelTag find calls through its
 * dispatcher. build() prefers the content string with its media type over requestBody. In execute,
 * parseNetworkResponse runs on okhttp's background thread before the response is closed; only
 * onResponse or onError is posted to the main looper, and a parse exception becomes onError.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for okhttputils (served by no registry), written from the app's calls: request
 * builders over okhttp3. A call runs asynchronously and its result or error reaches the callback
 * on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder postString() {
        return new RequestBuilder("POST");
    }

    public static RequestBuilder delete() {
        return new RequestBuilder("DELETE");
    }

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    /**
     * Cancels every queued or running call whose tag equals tag; each reaches its callback's
     * onError.
     */
    public static void cancelTag(Object tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class RequestBuilder {
        private final String method;
        private final Request.Builder request = new Request.Builder();
        private MediaType mediaType;
        private String content;
        private RequestBody requestBody;

        RequestBuilder(String method) {
            this.method = method;
        }

        public RequestBuilder url(String url) {
            request.url(url);
            return this;
        }

        /**
         * A null value sends no header.
         */
        public RequestBuilder addHeader(String name, String value) {
            if (value != null) {
                request.addHeader(name, value);
            }
            return this;
        }

        public RequestBuilder tag(Object tag) {
            request.tag(tag);
            return this;
        }

        public RequestBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder requestBody(RequestBody requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public RequestCall build() {
            RequestBody body = content != null ? RequestBody.create(mediaType, content) : requestBody;
            return new RequestCall(CLIENT.newCall(request.method(method, body).build()));
        }
    }

    public static class RequestCall {
        private final Call call;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        RequestCall(Call call) {
            this.call = call;
        }

        public <T> void execute(final Callback<T> callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        final T result = callback.parseNetworkResponse(response);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                            }
                        });
                    } catch (Exception e) {
                        deliverError(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void deliverError(final Callback<?> callback, final Call call, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
