/*
 * List adapter that binds each cart item to a confirm-order row. Each row shows the image with a
 * default placeholder, the name, an attribute line built from the item's JSON attribute array, the
 * unit price and the quantity.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.alibaba.fastjson.JSON
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.GoodsAttr
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.StringUtil
import com.valvanor.fjjhclient.views.AppImageView

class ConfirmOrderAdapter(context: Context, private val listener: ConfirmActionListener) :
        BaselistAdapter<CardGoodsData>(context, R.layout.confirm_goods_item) {
    override fun convert(holder: BHelper?, item: CardGoodsData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(
                holder?.getV<AppImageView>(R.id.confirm_goods_item_img),
                item?.goodsImage,
                R.mipmap.default_img)
        holder?.setText(R.id.confirm_goods_item_name, item?.goodsName)
        var attrStr = ""
        // Any parse failure, including a null item at the !!, is caught and leaves attrStr empty,
        // which hides the attribute view below.
        try {
            val goodsAttrList =
                    JSON.parseArray(item!!.goodsAttr,
                            GoodsAttr::class.java)
            attrStr = StringUtil.getAttrStr(goodsAttrList)
        } catch (e: Exception) {
        }
        // The attribute view shows only when AppUntil.isStrNull says the built string is not
        // empty. Its visibility is set in both branches.
        if (!AppUntil.isStrNull(attrStr)) {
            holder?.setVisible(R.id.confirm_goods_item_attr, true)
            holder?.setText(R.id.confirm_goods_item_attr, attrStr)
        } else {
            holder?.setVisible(R.id.confirm_goods_item_attr, false)
        }
        // For example, goodsPrice 12.5 and goodsCount 2 display as ¥12.5 and x2.
        holder?.setText(R.id.confirm_goods_item_price, "¥" + item?.goodsPrice)
        holder?.setText(R.id.confirm_goods_item_count, "x" + item?.goodsCount)
    }
}
