/*
 * Binds the goods cells inside a shop card's grid: image with a default placeholder, name and
 * price text. HomeBtListAdapter passes the list at construction and handles the taps through its
 * own grid listeners.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeBtGoodsData
import com.valvanor.fjjhclient.views.AppImageView

class HomeGoodsAdapter(context: Context, data: List<HomeBtGoodsData>) :
    BaselistAdapter<HomeBtGoodsData>(context, data, R.layout.home_goods_item) {

    override fun convert(holder: BHelper?, item: HomeBtGoodsData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(
            holder?.getV(R.id.home_goods_item_img) as AppImageView?,
            item?.goodsImage,
            R.mipmap.default_img
        )
        holder?.setText(R.id.home_goods_item_name, item?.goodsName)
        // showPrice is shown as given, with no formatting done here.
        holder?.setText(R.id.home_goods_item_price, item?.showPrice)
    }
}
