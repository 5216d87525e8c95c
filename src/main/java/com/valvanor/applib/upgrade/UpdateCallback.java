/*
 * Hooks for processData: subclasses must implement parseJson. By default a new version shows the
 * update dialog, and the other hooks do nothing.
 */
package com.valvanor.applib.upgrade;

/**
 * UpdateAppManager.processData的回调：parseJson解析版本信息，之后按是否有新版本回调hasNewApp或noNewApp
 */
public abstract class UpdateCallback {

    public abstract UpdateAppBean parseJson(String json);

    /**
     * An override that skips showDialogFragment leaves the dialog unshown.
     */
    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    public void onBefore() {
    }

    public void onAfter() {
    }

    public void noNewApp(String error) {
    }
}
