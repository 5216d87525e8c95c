// Stand-in for OkGo 3.x (com.lzy.okgo): base request with headers, params, tag and asynchronous execute.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** Values are sent as text; null values are left out. */
    public R params(Map<?, ?> params) {
        for (Map.Entry<?, ?> param : params.entrySet()) {
            if (param.getValue() != null) this.params.put(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The okhttp3 request for this url, method and params, without headers and tag. */
    protected abstract okhttp3.Request.Builder newBuilder();

    /**
     * Enqueues the call; every callback runs on the main thread: onStart, then onSuccess with the
     * converted body or onError with the exception (a non-2xx code is an IOException), then onFinish.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart(this));
        okhttp3.Request request = newBuilder().headers(headers.build()).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                Throwable error = null;
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    error = t;
                } finally {
                    response.close();
                }
                deliver(call, body, error);
            }

            private void deliver(Call call, T body, Throwable error) {
                delivery.post(() -> {
                    if (!call.isCanceled()) {
                        if (error == null) callback.onSuccess(new Response<>(body, null));
                        else callback.onError(new Response<>(null, error));
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
