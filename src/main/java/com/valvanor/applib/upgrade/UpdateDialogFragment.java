/*
 * Update prompt dialog built from an UpdateAppBean passed as a Serializable argument, so the bean
 * is restored from the arguments after recreation; the listener is set only by newInstance. The
 * upgrade button notifies the listener and starts a download through the bean's HTTP manager.
 * Progress shows in the bar, and the finished file is handed to the package installer. The cancel
 * button, back press and dismissal each report to the listener when one is set. A forced update
 * hides cancel, blocks cancelling, and keeps the dialog open after the install starts.
 */
package com.valvanor.applib.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.valvanor.applib.R;

import java.io.File;

/**
 * 更新对话框：显示版本与更新日志，点击升级后下载（全量或增量）并调起安装；强制更新时不可取消
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_BEAN = "update_app_bean";
    private static final String KEY_TOP_PIC = "top_pic";

    private UpdateAppBean bean;
    private IUpdateDialogFragmentListener listener;   //重建后为空
    private ProgressBar progressBar;
    private Button okButton;

    static UpdateDialogFragment newInstance(UpdateAppBean bean, int topPic, IUpdateDialogFragmentListener listener) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BEAN, bean);
        args.putInt(KEY_TOP_PIC, topPic);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dataselectstyle);
        bean = (UpdateAppBean) requireArguments().getSerializable(KEY_BEAN);
        // false blocks back press and outside touches for a forced update.
        setCancelable(!bean.isConstraint());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_update_app_dialog, container, false);
        ((ImageView) view.findViewById(R.id.lib_update_top)).setImageResource(requireArguments().getInt(KEY_TOP_PIC));
        ((TextView) view.findViewById(R.id.lib_update_title)).setText("是否升级到" + bean.getNewVersion() + "版本？");
        ((TextView) view.findViewById(R.id.lib_update_log)).setText(bean.getUpdateLog());
        progressBar = view.findViewById(R.id.lib_update_progress);
        okButton = view.findViewById(R.id.lib_update_ok);
        okButton.setOnClickListener(this);
        View cancel = view.findViewById(R.id.lib_update_cancel);
        cancel.setVisibility(bean.isConstraint() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade and cancel views use this listener, so the else branch means the cancel
        // button.
        if (v.getId() == R.id.lib_update_ok) {
            if (listener != null) listener.onUpdateOk(bean);
            download();
        } else {
            if (listener != null) listener.onUpdateNotifyDialogCancel(bean);
            // dismiss does not call onCancel, so cancel is reported once here, and onDismiss then
            // reports onUpdateDiss.
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on back press or an outside touch; onDismiss always follows.
        if (listener != null) listener.onUpdateNotifyDialogCancel(bean);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onUpdateDiss(bean);
    }

    private void download() {
        // The application context outlives the fragment, so the toast and the install can still
        // run after the dialog is gone.
        final Context context = requireContext().getApplicationContext();
        // Disabled so repeated taps cannot start parallel downloads; the error and forced-update
        // paths enable it again.
        okButton.setEnabled(false);
        String fileName = bean.isDelta() ? AppConstants.PATCH_FILE : AppConstants.NEW_APK_NAME;
        bean.getHttpManager().download(bean.getApkFileUrl(), bean.getTargetPath(), fileName,
                context.getApplicationInfo().sourceDir, bean.isDelta(), new AppHttpManager.FileCallback() {
                    @Override
                    public void onBefore() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(File response) {
                        installApk(context, response);
                        if (bean.isConstraint()) {
                            // For a forced update the dialog stays open and the button is enabled
                            // again, so the user can start the install once more.
                            okButton.setEnabled(true);
                        } else {
                            // dismissAllowingStateLoss is used because the download may finish
                            // after the activity has saved its state.
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // The 0 to 1 fraction becomes a percentage: 0.456 gives 46, which assumes
                        // the bar's maximum is 100.
                        progressBar.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        okButton.setEnabled(true);
                        Toast.makeText(context, "下载失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 7.0起经UpdateAppFileProvider（authority为包名.fileprovider）提供apk */
    private static void installApk(Context context, File apk) {
        // From Android N, handing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead; the authority must match the provider declared
        // in the manifest.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // NEW_TASK is needed when starting from the application context; the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
