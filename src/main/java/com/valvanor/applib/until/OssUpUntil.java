/*
 * Uploads local files through the shared OssHelper and reports the resulting address list to an
 * RxJava Observer on the main thread; init must configure the helper first. Each upFileForPath
 * call creates a fresh Disposable, hands it to the listener through onSubscribe, and keeps it as
 * the current token. Results are posted to the main looper and dropped if their token was
 * disposed. destroy disposes the token of the most recent call.
 */
package com.valvanor.applib.until;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.valvanor.applib.ossmanner.OssHelper;
import com.valvanor.applib.ossmanner.SimpleUpLoadListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * 图片上传到 OSS：依次上传，全部成功后在主线程一次交出全部地址，然后完成
 */
public class OssUpUntil {

    private static final OssUpUntil INSTANCE = new OssUpUntil();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Disposable disposable;

    public static OssUpUntil getInstance() {
        return INSTANCE;
    }

    public OssUpUntil init(Context context, String endPoint, String bucketName, String stsUrl, String token) {
        OssHelper.getInstance().init(context, endPoint, bucketName, stsUrl, token);
        return this;
    }

    public void upFileForPath(Context context, List<String> localPaths, String urlPrefix, final OnUpFileListener listener) {
        // Each call gets its own token, so an earlier call's results stay gated by that earlier
        // token; only the latest token is reachable from destroy.
        final Disposable current = Disposables.empty();
        disposable = current;
        listener.onSubscribe(current);
        OssHelper.getInstance().ossUploads(localPaths, 1, new SimpleUpLoadListener() {
            @Override
            public void onSuccess(int index, final List<String> path) {
                // The copy is taken before the hop to the main thread, and it is what onNext
                // receives; onComplete follows it in the same posted task.
                final List<String> urls = new ArrayList<>(path);
                handler.post(() -> {
                    if (current.isDisposed()) return;
                    listener.onNext(urls);
                    listener.onComplete();
                });
            }

            @Override
            public void onFailure(int index, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The first non-null exception is used; if both are null a new IOException is
                // passed, so onError never receives null.
                final Throwable error = clientException != null ? clientException
                        : serviceException != null ? serviceException : new IOException("upload failed");
                handler.post(() -> {
                    if (!current.isDisposed()) listener.onError(error);
                });
            }
        }, urlPrefix, true);
    }

    /** 结束本次上传：之后的结果不再回调 */
    public void destroy() {
        // Disposing only gates the posted callbacks; this method does not stop the upload call
        // itself.
        if (disposable != null) disposable.dispose();
    }

    public interface OnUpFileListener extends Observer<List<String>> {
    }
}
