/*
 * Implements the updater's HTTP interface with OkGo. GET and POST deliver the response body as a
 * string through Callback. download goes through AppFileCallback, which also receives the
 * installed apk path and the delta flag. Each OkGo callback maps one to one onto the matching
 * updater callback.
 */
package com.valvanor.applib.upgrade;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Map;

/**
 * 用OkGo实现的AppHttpManager，下载经AppFileCallback（增量更新时合成新apk）
 */
public class OkGoUpdateHttpUtil implements AppHttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        // For GET, OkGo sends params as query parameters; for POST it sends them as form fields.
        OkGo.<String>get(url).params(params).execute(stringCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        OkGo.<String>post(url).params(params).execute(stringCallback(callBack));
    }

    @Override
    public void download(String url, String path, String fileName, String oldPath, boolean isDelta, final FileCallback callback) {
        // path and fileName decide where the file is saved; oldPath and isDelta are passed to
        // AppFileCallback for the delta case.
        OkGo.<File>get(url).execute(new AppFileCallback(path, fileName, oldPath, isDelta) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                callback.onBefore();
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1, and totalSize is in bytes.
                callback.onProgress(progress.fraction, progress.totalSize);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // A null body is treated as failure and reported as a failed build of the new
                // version.
                if (response.body() == null) {
                    callback.onError("合成新版本失败");
                } else {
                    callback.onResponse(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                // The message is the exception's toString, or the text "null" when no exception is
                // attached.
                callback.onError(String.valueOf(response.getException()));
            }
        });
    }

    private static AbsCallback<String> stringCallback(final Callback callBack) {
        return new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // The whole body is read into memory as one string.
                return response.body().string();
            }

            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                callBack.onError(String.valueOf(response.getException()));
            }
        };
    }
}
