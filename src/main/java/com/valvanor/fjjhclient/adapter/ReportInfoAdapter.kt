/*
 * Shows a fixed list of image sources, one per row. Each source is loaded into the row's image
 * view, and a default image resource is passed to the loader with it.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context

import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.views.AppImageView

class ReportInfoAdapter(context: Context, li: List<String?>) :
    BaselistAdapter<String?>(context, li, R.layout.reportinfo_item) {
    override fun convert(viewHolder: BHelper?, item: String?, position: Int, itemCount: Int) {
        val im = viewHolder?.getV<AppImageView>(R.id.reportinfo_item_img)
        SimpleLoader.loadImage(im, item, R.mipmap.default_img)
    }
}
