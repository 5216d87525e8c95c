/*
 * Shows and hides a non-cancelable loading dialog hosted as a fragment under a fixed tag. Each get
 * call builds a new wrapper. Its constructor looks up any dialog already attached under that tag,
 * so a wrapper made after the activity is recreated can still dismiss it. showDialog and
 * cancelDialog both act on the single dialog field, so call them on the same wrapper.
 */
package com.valvanor.applib.until;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valvanor.applib.R;

/**
 * Modal loading dialog shown as a DialogFragment on the activity's supportFragmentManager.
 */
public class LoadingDialogUntil {

    private static final String TAG = "LoadingDialogUntil";
    private final FragmentActivity activity;
    private DialogFragment dialog;

    private LoadingDialogUntil(FragmentActivity activity) {
        this.activity = activity;
        // Picks up a dialog the fragment manager restored after the activity was recreated.
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    public static LoadingDialogUntil get(FragmentActivity activity) {
        return new LoadingDialogUntil(activity);
    }

    public void showDialog() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Nothing is shown when this wrapper already holds a dialog, when the activity is
        // finishing, or once state is saved, because committing a fragment after state is saved
        // throws.
        if (dialog != null || activity.isFinishing() || fm.isStateSaved()) {
            return;
        }
        dialog = new LoadingFragment();
        dialog.setCancelable(false);
        dialog.show(fm, TAG);
    }

    public void cancelDialog() {
        if (dialog != null && !activity.isDestroyed()) {
            // dismissAllowingStateLoss lets this run even after state is saved; the field is
            // cleared in every case so a later showDialog can show again.
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }

    public static class LoadingFragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog loading = new Dialog(requireContext(), R.style.dataselectstyle);
            loading.setContentView(R.layout.lib_loading_dialog);
            return loading;
        }
    }
}
