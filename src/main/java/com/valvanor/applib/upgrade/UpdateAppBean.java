/*
 * Holds one version-check result, filled through chained setters that each return this. It is
 * Serializable because the dialog receives it as a Bundle argument. targetPath and httpManager are
 * attached by UpdateAppManager after parsing and are not read from the JSON.
 */
package com.valvanor.applib.upgrade;

import java.io.Serializable;

/**
 * 新版本信息，由UpdateCallback.parseJson生成，随对话框参数传递
 */
public class UpdateAppBean implements Serializable {

    private String update;          //"Yes"表示有新版本
    private String newVersion;
    private String apkFileUrl;      //增量更新时为补丁地址
    private String updateLog;
    /**
     * When true, the dialog cannot be cancelled, its cancel button is hidden, and it stays open
     * after the install starts.
     */
    private boolean constraint;     //是否强制更新
    private String newMd5;
    /**
     * Decides whether the dialog downloads to the patch file name and asks the download to merge
     * with the installed apk.
     */
    private boolean delta;          //是否增量更新
    private String originRes;       //原始json
    private String targetPath;      //下载目录
    private AppHttpManager httpManager;

    public boolean isUpdate() {
        // Only the exact, case-sensitive string "Yes" counts; null, "yes" or "true" all mean there
        // is no update.
        return "Yes".equals(update);
    }

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public UpdateAppBean setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
        return this;
    }

    public boolean isDelta() {
        return delta;
    }

    public UpdateAppBean setDelta(boolean delta) {
        this.delta = delta;
        return this;
    }

    public UpdateAppBean setOriginRes(String originRes) {
        this.originRes = originRes;
        return this;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public UpdateAppBean setTargetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public AppHttpManager getHttpManager() {
        return httpManager;
    }

    /**
     * The dialog calls download on this manager, so it must be set before the dialog's upgrade
     * button is used.
     */
    public UpdateAppBean setHttpManager(AppHttpManager httpManager) {
        this.httpManager = httpManager;
        return this;
    }
}
