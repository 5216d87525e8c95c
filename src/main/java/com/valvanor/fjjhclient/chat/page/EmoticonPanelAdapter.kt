/*
 * Supplies a list adapter over a fixed number of emoticon cells, where each cell's index is both
 * its item and the number in the name of a PNG under the assets' emoticon folder. For each cell
 * bound, convert decodes that asset, scaled from a 480 dpi base to the screen density, shows it in
 * the cell's image view and sets a click that hands the index and the decoded bitmap to the
 * listener.
 */
package com.valvanor.fjjhclient.chat.page

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import java.io.IOException
import java.io.InputStream

class EmoticonPanelAdapter(context: Context, private var allCount: Int, private var listener: EmoticonItemListener?) : BaselistAdapter<Any?>(context, R.layout.emoticonpanel_item) {

    private var am: AssetManager? = context.assets

    override fun getCount(): Int {
        return allCount
    }

    /**
     * The position itself is the item; convert works from position, not from this value.
     */
    override fun getItem(i: Int): Any? {
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun convert(helper: BHelper?, item: Any?, position: Int, max: Int) {
        val imgItem: ImageView? = helper?.getV(R.id.emoticonpanel_item_img)
        // Decoded anew on every bind; null when the asset is missing or unreadable, which leaves
        // the view unchanged and makes the cell ignore clicks.
        val bitmap = loadAssetBitmap(position)
        if (bitmap != null && imgItem != null) {
            imgItem?.setImageBitmap(bitmap!!)
        }

        imgItem?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bitmap != null && listener != null) {
                    listener?.onItemAction(position, bitmap)
                }
            }

        })
    }

    private fun loadAssetBitmap(position: Int): Bitmap? {
        var image: Bitmap? = null
        var iStream: InputStream? = null
        try {
            //以480为基准，其他分辨率会按屏幕密度进行缩放
            val res = mContext.getResources()
            val options = BitmapFactory.Options()
            // Declaring the source as 480 dpi makes the decoder scale to the device, so on a 240
            // dpi screen a 96-pixel-wide image comes out 48 pixels wide.
            options.inDensity = 480
            options.inScreenDensity = res.getDisplayMetrics().densityDpi
            options.inTargetDensity = res.getDisplayMetrics().densityDpi
            am?.list("")
            // Position 3, for example, opens emoticon/3.png.
            iStream = am?.open(String.format("emoticon/%d.png", position))
            image = BitmapFactory.decodeStream(iStream, null, options)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (iStream != null) {
                try {
                    iStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return image
    }
}
