/*
 * List adapter for the goods inside a custom order, given its list at construction. Each row shows
 * the goods image with a default placeholder, the name, the price prefixed with ¥, the quantity
 * prefixed with X and the ready-made attrStr text. All values are read straight from
 * CustomOrderGoodsData with no parsing.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CustomOrderGoodsData
import com.valvanor.fjjhclient.views.AppImageView

class CustomOrderGoodsAdapter(context: Context, list: List<CustomOrderGoodsData>) :
        BaselistAdapter<CustomOrderGoodsData>(context, list, R.layout.order_custom_item_item) {
    override fun convert(holder: BHelper?, item: CustomOrderGoodsData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(
                holder?.getV<AppImageView>(R.id.order_custom_item_item_img),
                item?.goodsImage,
                R.mipmap.default_img)
        holder?.setText(R.id.order_custom_item_item_name, item?.goodsName)
        holder?.setText(R.id.order_custom_item_item_price, "¥" + item?.goodsPrice)
        holder?.setText(R.id.order_custom_item_item_count, "X" + item?.goodsNum)
        holder?.setText(R.id.order_custom_item_item_attr, item?.attrStr)
    }
}
