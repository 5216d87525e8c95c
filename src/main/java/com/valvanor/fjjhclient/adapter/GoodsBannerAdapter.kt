/*
 * Banner adapter for a goods image carousel. Each page loads its image URL at screen-width size,
 * and a tap opens the photo preview over the full image list.
 */
package com.valvanor.fjjhclient.adapter

import android.view.View
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class GoodsBannerAdapter(list: List<String>) : BannerImageAdapter<String>(list) {
    override fun onBindView(holder: BannerImageHolder?, item: String?, position: Int, size: Int) {
        // Width and height both equal the screen width, so images load as squares, for example
        // 1080x1080.
        val screenWidth = ToolUntil.getScreenWidth()
        SimpleLoader.loadImage(holder?.imageView, item, R.mipmap.default_img, screenWidth, screenWidth)
        holder?.imageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val context = viewHolder?.imageView?.context
                // Preview opens at the tapped image.
                PhotoPreActivity.previewPhotos(context, ArrayList(mDatas), position)
            }
        })
    }
}
