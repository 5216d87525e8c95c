/*
 * Network contract for the upgrade flow: string-based GET and POST requests, plus a file download
 * that may apply a delta patch. Each reports back through its own nested callback.
 */
package com.valvanor.applib.upgrade;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface AppHttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);


    void download(String url, String path, String fileName, String oldPath, boolean isDelta, FileCallback callback);

    interface Callback {
        void onResponse(String response);

        void onError(String error);
    }

    interface FileCallback {

        void onBefore();

        void onResponse(File response);

        void onProgress(float progress, long total);

        void onError(String error);

    }
}
