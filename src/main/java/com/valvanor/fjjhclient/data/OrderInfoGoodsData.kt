/*
 * Holds one ordered goods line with its price, count and chosen attributes, and joins the
 * attributes' display names into a single line of text.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class OrderInfoGoodsData : Serializable {

    var goodsName: String? = null
    var goodsImage: String? = null
    var realPayPrice: String? = null
    var goodsNum: String? = "0"
    var goodsPhotos: String? = null
    var orderAttr: MutableList<OrderInfoGoodsAttrData>? = null
    var payPrice: Long? = 0L

    val attrStr: String get() {
        if (orderAttr == null) orderAttr = mutableListOf()
        var sBuff = StringBuilder()
        orderAttr!!.map { it ->
            sBuff.append(it.attrValueShowName)
                .append(" | ")
        }
        // Drops the trailing " | " separator, so attributes Red and XL give "Red | XL".
        return if (sBuff.isNotEmpty()) sBuff.substring(0, sBuff.length - 3) else ""
    }
}
