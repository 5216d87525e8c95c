/*
 * Central constants for the upgrade code: the package name, and the locations of the patch and the
 * rebuilt APK. Both files share one folder under external storage, with the patch URL built from
 * the base_url string resource.
 */
package com.valvanor.applib.upgrade;

import android.os.Environment;

import com.valvanor.applib.AppAppliction;
import com.valvanor.applib.R;

import java.io.File;

/**
 * The path and URL fields are computed when the class is first loaded, so the application instance
 * must already be set before any field is read.
 */
public class AppConstants {

    //应用包名
    public static final String PACKAGE_NAME = "com.jiulianchu.appclient";
    // sd card path
    public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    //  apk路径
    public static final String NEW_APK_PATH = SD_CARD + File.separator + "jlc_file" + File.separator + "jlc_apk_new.apk";
    //补丁文件路径
    public static final String PATCH_FILE_PATH = SD_CARD + File.separator + "jlc_file" + File.separator + "apk.patch";
    //新apk所在目录
    public static final String NEW_PATH = SD_CARD + File.separator + "jlc_file";
    //补丁中转服务器（地址来自 base_url 设置）
    public static final String URL_PATCH_DOWNLOAD = AppAppliction.appliction.getString(R.string.base_url) + "/App_Update_Web/patchfile/apk.patch";
    //版本更新-补丁文件名称
    public static final String PATCH_FILE = "apk.patch";
    //版本更新-新apk文件名称
    public static final String NEW_APK_NAME = "jlc_apk_new.apk";

}
