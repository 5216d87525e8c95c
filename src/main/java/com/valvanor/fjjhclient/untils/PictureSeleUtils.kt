/*
 * Opens the picture-selector library's image gallery from a fragment, with a camera entry, and
 * turns its result into local file paths for a PicListener. toSelectImage starts the picker under
 * PictureConfig.CHOOSE_REQUEST. The host must forward its onActivityResult here, and only that
 * request code with RESULT_OK is read. ImageLoader draws the picker's thumbnails through
 * SimpleLoader with a default placeholder. onDestroy drops the listener, so results that arrive
 * later reach no one.
 */
package com.valvanor.fjjhclient.untils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R

/**
 * 图片选择：打开相册（可拍照），选好后把本地路径交给 PicListener
 */
class PictureSeleUtils(private var listener: PicListener?) {

    interface PicListener {
        fun onPick(path: List<String>, media: List<LocalMedia>)
    }

    /**
     * selected marks items chosen earlier as checked in the picker, and maxCount limits how many
     * can be chosen.
     */
    fun toSelectImage(fragment: Fragment, maxCount: Int, selected: List<LocalMedia>) {
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(ImageLoader)
            .maxSelectNum(maxCount)
            .isCamera(true)
            .selectionData(selected)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) return
        val media = ArrayList(PictureSelector.obtainMultipleResult(data))
        // Compressed items give compressPath. Others give realPath, falling back to path when
        // realPath is null. The elvis applies only to realPath, so compressPath is passed as it
        // is.
        val paths = media.mapTo(ArrayList()) { if (it.isCompressed) it.compressPath else it.realPath ?: it.path }
        listener?.onPick(paths, media)
    }

    /**
     * Call from the host's teardown so the picker's result no longer reaches a listener that is
     * gone.
     */
    fun onDestroy() {
        listener = null
    }

    /**
     * All four overrides end in the same single-image load, so gallery, folder, grid and
     * long-image previews look alike.
     */
    private object ImageLoader : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) =
            SimpleLoader.loadImage(imageView, url, R.mipmap.default_img)

        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) = loadImage(context, url, imageView)

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
    }
}
