/*
 * Turns a picked image Uri into a file path, copying content Uris into the app's image directory,
 * and creates time-stamped file names for photos taken with the camera.
 */
package com.valvanor.fjjhclient.chat.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Environment
import com.valvanor.fjjhclient.Apps
import java.io.File

object FileUtil {

    /**
     * file:// 直接取路径；content:// 没有可读的路径，复制到 IMAGE_BASE_DIR
     */
    fun getPathFromUri(uri: Uri): String {
        // A file Uri with no path gives an empty string.
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        // The name is IMG_ plus the current time in milliseconds, with no extension. The parent
        // directories are created first so the copy can open the file.
        val file = File(ImConstants.IMAGE_BASE_DIR, "IMG_" + System.currentTimeMillis())
        file.parentFile?.mkdirs()
        Apps.get().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.path
    }

    /**
     * 拍照用的文件，放在外部存储的应用目录以便相机写入；存储不可用时为 null
     */
    fun getTempFile(prefix: String): File? {
        val dir = Apps.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        return File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg")
    }
}
