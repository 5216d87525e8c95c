/*
 * Fills a grid of home function entries, each cell showing a logo with a default placeholder and a
 * name. A tap opens MainActInfoActivity with that entry, the same target HomeBannerAdapter uses
 * for activityPage values 1 to 10.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeFunctData
import com.valvanor.fjjhclient.ui.activity.MainActInfoActivity
import com.valvanor.fjjhclient.views.AppImageView

class HomeFunctAdapter(context: Context) :
    BaselistAdapter<HomeFunctData>(context, R.layout.home_funct_item) {

    override fun convert(holder: BHelper?, item: HomeFunctData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(
            holder?.getV(R.id.home_function_item_icon) as AppImageView?, item?.logo,
            R.mipmap.default_img
        )
        holder?.setText(R.id.home_function_item_tv, item?.name)
        // Set on every bind so a recycled cell opens the entry it currently shows. The holder's
        // mActivity is used as the launching context.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MainActInfoActivity.toMainAct(holder!!.mActivity, item!!)
            }
        })
    }
}
