/*
 * Builds app storage paths by appending subfolders to the internal files directory, and wraps text
 * in an HTML font tag.
 */
package com.valvanor.fjjhclient.chat.utils

import android.os.Environment
import com.valvanor.fjjhclient.Apps

object ImConstants {
    //    常量
    var SD_CARD_PATH = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Evaluated on first access to this object, so Apps.get() must already return a context then.
     */
    var APP_DIR = Apps.get().filesDir.path
    var RECORD_DIR = APP_DIR + "/record/"
    var RECORD_DOWNLOAD_DIR = APP_DIR + "/record/download/"
    var VIDEO_DOWNLOAD_DIR = APP_DIR + "/video/download/"
    var IMAGE_BASE_DIR = APP_DIR + "/image/"
    var IMAGE_DOWNLOAD_DIR = IMAGE_BASE_DIR + "download/"
    var MEDIA_DIR = APP_DIR + "/media"
    var FILE_DOWNLOAD_DIR = APP_DIR + "/file/download/"

    var CRASH_LOG_DIR = APP_DIR + "/crash/"
    var version = 4
    const val JSON_VERSION_4 = 4

    fun covert2HTMLString(original: String): String {
        // For input hi, the result is the font-wrapped hi with a literal double quote at each end.
        return "\"<font color=\"#5B6B92\">" + original + "</font>\""
    }
}
