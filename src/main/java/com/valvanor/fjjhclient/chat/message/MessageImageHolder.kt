/*
 * Builds the body of an image message: an ImageView sized from the message's stored dimensions and
 * filled from a local path when one is known, or else from the SDK thumbnail after it is
 * downloaded to a file. A successful download writes the file path back into the message, so a
 * later bind of that message takes the local-path branch. Tapping the image opens a preview with
 * the URL of the original-size image.
 */
package com.valvanor.fjjhclient.chat.message

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.utils.ImConstants
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMImageElem

/**
 * 图片消息的布局
 */
class MessageImageHolder(view: View) : MessageBaseHolder(view) {

    /**
     * Uuids of thumbnails whose download has been started, added before downloadImage and removed
     * in both the error and success callbacks.
     */
    private var downloadEles: MutableList<String> = ArrayList()
    private val DEFAULT_MAX_SIZE = 540  //最大的size
    override fun getMesgContent(position: Int, msg: ImMessageInfo): View {
        val timMessage = msg.timMessage
        val imageElem = timMessage?.imageElem
        val imgs = imageElem?.imageList //图片的元素个数
        val imageView = ImageView(Apps.get())
        val params = getImageParams(msg)
        imageView.layoutParams = params
        //加载本地路径
        if (!TextUtils.isEmpty(msg.dataPath)) {
            SimpleLoader.loadImage(imageView, msg.dataPath, R.mipmap.default_img)
        } else {
            //显示IM的图片
            for (image in imgs!!) {
                // Only the first thumbnail entry is downloaded; the break below ends the loop
                // after it.
                if (image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                    synchronized(downloadEles) {
                        if (!downloadEles.contains(image.uuid)) {
                            downloadEles.add(image.uuid)
                        }
                    }
                    //下载图片
                    val path = ImConstants.IMAGE_DOWNLOAD_DIR + image.uuid
                    // The file name is the image uuid inside the download directory, so each image
                    // has its own path.
                    image.downloadImage(path, object : V2TIMDownloadCallback {
                        override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {

                        }

                        override fun onError(code: Int, desc: String) {
                            //图片下载失败
                            downloadEles.remove(image.uuid);
                        }

                        override fun onSuccess() {
                            //图片下载成功
                            downloadEles.remove(image.uuid)
                            //重置图片的路径
                            msg.dataPath = path
                            //加载图片
                            SimpleLoader.loadImage(imageView, msg.dataPath, R.mipmap.default_img)
                        }
                    })
                    break
                }
            }
        }
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var oriPath: String = ""
                // When no original-size entry is found, oriPath stays empty and the preview gets
                // an empty path.
                for (image in imgs!!) {
                    if (image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                        oriPath = image.url
                        break
                    }
                }
                //预览图片
                PhotoPreActivity.previewPhoto(context, oriPath ?: "", 0)
            }
        })
        return imageView
    }

    /**
     * 图片显示尺寸的规则
     */
    private fun getImageParams(msg: ImMessageInfo): ViewGroup.LayoutParams {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A zero width or height leaves the view at wrap_content and skips the divisions below.
        if (msg.imgWidth == 0 || msg.imgHeight == 0) {
            return params
        }
        // The longer side becomes 540 px and the other side keeps the ratio with integer division:
        // 1080x720 gives 540x360, 300x900 gives 180x540, and a square goes to the else branch as
        // 540x540.
        if (msg.imgWidth > msg.imgHeight) {
            params.width = DEFAULT_MAX_SIZE
            params.height = DEFAULT_MAX_SIZE * msg.imgHeight / msg.imgWidth
        } else {
            params.width = DEFAULT_MAX_SIZE * msg.imgWidth / msg.imgHeight
            params.height = DEFAULT_MAX_SIZE
        }
        return params
    }
}
