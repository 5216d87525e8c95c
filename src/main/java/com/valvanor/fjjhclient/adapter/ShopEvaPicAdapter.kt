/*
 * Shows each image URL string as a thumbnail with a default placeholder; tapping one opens the
 * photo preview on a new ArrayList built from the whole adapter list, starting at the tapped
 * index, so the preview gets its own list object.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity
import com.valvanor.fjjhclient.views.AppImageView

class ShopEvaPicAdapter(context: Context, li: List<String?>) : BaselistAdapter<String>(context, li, R.layout.shop_evapic_item) {
    override fun convert(viewHolder: BHelper?, item: String?, position: Int, itemCount: Int) {
        val img = viewHolder?.getV(R.id.shop_evapic_item_img) as AppImageView?
        SimpleLoader.loadImage(img, item, R.mipmap.default_img)
        img?.setOnClickListener {
            PhotoPreActivity.previewPhotos(viewHolder?.mActivity, ArrayList(list), position)
        }
    }
}
