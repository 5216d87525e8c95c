/*
 * ShareUtil calls one of shareSuccess, shareFailure or shareNotInstall per request.
 */
package com.valvanor.applib.shareutil.share;

/**
 * 分享结果回调，按需重写
 */
public abstract class ShareListener {

    public void shareSuccess() {
    }

    public void shareFailure(Exception e) {
    }

    public void shareCancel() {
    }

    public void shareNotInstall() {
    }
}
