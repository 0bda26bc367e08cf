package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' callback (okhttputils is served by no registry), written from the
 * app's calls. parseNetworkResponse runs on okhttp's thread; what it returns reaches onResponse
 * and what it throws reaches onError, both on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
