/*
 * Notified with the update bean when the update dialog is confirmed, cancelled or dismissed.
 */
package com.valvanor.applib.upgrade;

public interface IUpdateDialogFragmentListener {
    void onUpdateOk(UpdateAppBean updateApp);

    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);

    void onUpdateDiss(UpdateAppBean updateApp);
}
