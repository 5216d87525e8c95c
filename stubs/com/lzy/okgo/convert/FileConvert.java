// Stand-in for OkGo 3.x (com.lzy.okgo): writes a response body to folder/fileName, reporting downloadProgress on the main thread.
package com.lzy.okgo.convert;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class FileConvert {

    private final String folder;
    private final String fileName;
    private AbsCallback<File> callback;

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(AbsCallback<File> callback) {
        this.callback = callback;
    }

    public File convertResponse(Response response) throws IOException {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                // Progress is posted after every buffer read, whereas OkGo refreshes it at
                // intervals.
                if (callback != null) {
                    final Progress progress = new Progress(current, total);
                    OkGo.getInstance().getDelivery().post(() -> callback.downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
