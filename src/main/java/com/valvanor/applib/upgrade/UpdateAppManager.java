/*
 * Drives one version check. The caller fetches the version JSON itself and passes it to
 * processData, which has the UpdateCallback parse it and then branches on the result.
 * showDialogFragment shows the update dialog for the stored result. The result lives in the
 * updateApp field, so processData must have run and found an update before showDialogFragment is
 * called. The Builder only copies its values into the final fields.
 */
package com.valvanor.applib.upgrade;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 版本更新：processData解析版本信息，showDialogFragment弹出更新对话框
 */
public class UpdateAppManager {

    private final Activity activity;
    private final String targetPath;
    private final AppHttpManager httpManager;
    private final int topPic;
    private final IUpdateDialogFragmentListener listener;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        targetPath = builder.targetPath;
        httpManager = builder.httpManager;
        topPic = builder.topPic;
        listener = builder.listener;
    }

    public void processData(String json, UpdateCallback callback) {
        // onBefore and onAfter surround parsing only; hasNewApp or noNewApp is called after
        // onAfter.
        callback.onBefore();
        // parseJson must not return null, since isUpdate is called on the result right away.
        updateApp = callback.parseJson(json);
        callback.onAfter();
        if (updateApp.isUpdate()) {
            // The download directory and HTTP manager are attached only when an update exists; the
            // dialog needs both to download.
            updateApp.setTargetPath(targetPath).setHttpManager(httpManager);
            callback.hasNewApp(updateApp, this);
        } else {
            callback.noNewApp("没有新版本");
        }
    }

    /** activity须为FragmentActivity */
    public void showDialogFragment() {
        // updateApp is the result of the latest processData call and is null before the first
        // call.
        UpdateDialogFragment.newInstance(updateApp, topPic, listener)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "lib_update_app_dialog");
    }

    public static class Builder {
        private Activity activity;
        private String targetPath;
        private AppHttpManager httpManager;
        private int topPic;
        private IUpdateDialogFragmentListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        // 版本信息由调用方取得后交给processData，这里不请求更新地址
        public Builder setUpdateUrl(String updateUrl) {
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setHttpManager(AppHttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
