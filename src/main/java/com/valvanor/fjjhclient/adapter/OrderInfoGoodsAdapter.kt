/*
 * List adapter that fills order_custom_item_item views from OrderInfoGoodsData: the image with a
 * default placeholder, the name, the paid price, the quantity and the attribute text.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderInfoGoodsData
import com.valvanor.fjjhclient.views.AppImageView

class OrderInfoGoodsAdapter(context: Context) : BaselistAdapter<OrderInfoGoodsData>(context, R.layout.order_custom_item_item){
    override fun convert(holder: BHelper?, item: OrderInfoGoodsData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getV(R.id.order_custom_item_item_img) as AppImageView?, item?.goodsImage, R.mipmap.default_img)
        holder?.setText(R.id.order_custom_item_item_name, item?.goodsName)
        // The price and count are built by string concatenation. For example, realPayPrice 12.5
        // shows "¥12.5" and goodsNum 3 shows "X3".
        holder?.setText(R.id.order_custom_item_item_price, "¥" + item?.realPayPrice)
        holder?.setText(R.id.order_custom_item_item_count, "X" + item?.goodsNum)
        holder?.setText(R.id.order_custom_item_item_attr, item?.attrStr)
    }

}
