/*
 * Reads an image's width and height without decoding its pixels, from either a content Uri or a
 * file path. When EXIF says the image is rotated by 90 or 270 degrees, width and height are
 * swapped, so the result matches the image as displayed.
 */
package com.valvanor.fjjhclient.chat.utils

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.valvanor.fjjhclient.Apps
import java.io.IOException

object ImageUtil {

    /**
     * [宽, 高]，按 EXIF 旋转 90/270 时交换；读不出为 [0, 0]
     */
    fun getImageSize(uri: Uri): IntArray {
        val resolver = Apps.get().contentResolver
        return try {
            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds = true
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            // A second stream is opened because the decode has already consumed the first one.
            val exif = resolver.openInputStream(uri)?.use { ExifInterface(it) }
            size(options, exif)
        } catch (e: IOException) {
            intArrayOf(0, 0)
        }
    }

    fun getImageSize(path: String): IntArray {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            size(options, ExifInterface(path))
        } catch (e: IOException) {
            intArrayOf(0, 0)
        }
    }

    private fun size(options: BitmapFactory.Options, exif: ExifInterface?): IntArray {
        // A failed decode leaves -1 in the out fields, and clamping turns that into 0.
        val width = Math.max(options.outWidth, 0)
        val height = Math.max(options.outHeight, 0)
        val degrees = exif?.rotationDegrees ?: 0
        // A 4000x3000 image with rotation 90 gives [3000, 4000].
        return if (degrees == 90 || degrees == 270) intArrayOf(height, width) else intArrayOf(width, height)
    }
}
