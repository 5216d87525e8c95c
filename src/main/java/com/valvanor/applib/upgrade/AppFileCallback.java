/*
 * Saves the downloaded response to a file via OkGo's FileCallback. For a delta update it then runs
 * bspatch on the installed APK and the downloaded patch to build a full APK, and returns that
 * instead.
 */
package com.valvanor.applib.upgrade;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.convert.FileConvert;
import com.zhy.utils.BsPatch;

import java.io.File;

import okhttp3.Response;

public abstract class AppFileCallback extends FileCallback {

    private FileConvert convert;   //文件转换类
    private boolean isDelta;                       //是否增量更新
    private String oldPath;                        //旧app的路径
    private String newPath = "";

    public AppFileCallback(String destFileDir, String destFileName, String oldPath, boolean isDelta) {
        convert = new FileConvert(destFileDir, destFileName);
        // Links the converter back to this callback so the converter can report its download
        // events here.
        convert.setCallback(this);
        this.isDelta = isDelta;
        this.oldPath = oldPath;
        // Replaces the extension with .apk, so directory /d with name apk.patch gives /d/apk.apk;
        // the name must contain a dot.
        newPath = destFileDir + File.separator + destFileName.substring(0, destFileName.lastIndexOf(".")) + ".apk";
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File file = convert.convertResponse(response);
        // The body has already been written to disk.
        response.close();
        if (isDelta) {
            // 增量更新：用下载的补丁与旧apk合成新apk
            try {
                BsPatch.bspatch(oldPath, newPath, file.getAbsolutePath());
                file = new File(newPath);
            } catch (Exception e) {
                // A failed merge yields null instead of a partial APK.
                return null;
            }
        }
        return file;
    }

}
