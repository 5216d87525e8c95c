/*
 * Shows evaluation photos from a list of URL strings, each loaded into an AppImageView with the
 * default placeholder. Tapping a photo opens PhotoPreActivity over the whole list.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity
import com.valvanor.fjjhclient.views.AppImageView

/**
 * The list given here is the same list read by the click handler, so the preview shows every photo
 * of the adapter, not just the tapped one.
 */
class OrderinfoEvaPicAdapter(context: Context, li: List<String>) :
    BaselistAdapter<String>(context, li, R.layout.orderinfo_evapic_item) {

    override fun convert(viewHolder: BHelper?, item: String?, position: Int, itemCount: Int) {
        val img = viewHolder?.getV(R.id.orderinfo_evapic_item_img) as AppImageView?
        SimpleLoader.loadImage(img, item, R.mipmap.default_img)
        img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Preview opens at the tapped photo; the list is copied into a new ArrayList.
                PhotoPreActivity.previewPhotos(viewHolder?.mActivity, ArrayList(list), position)
            }
        })
    }

}
