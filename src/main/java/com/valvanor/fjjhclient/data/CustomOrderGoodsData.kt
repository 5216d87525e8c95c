/*
 * One goods line of a custom order, with its attributes joined into a single display string.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class CustomOrderGoodsData : Serializable {
    var goodsImage: String? = null
    var goodsName: String? = null
    var goodsNum: String? = null
    var goodsPrice: String? = null
    var goodsAttrs: List<OrderGoodsAttr>? = null

    val attrStr: String get() {
        // An unset attribute list is stored as empty, so the result is "" rather than a failure.
        if(goodsAttrs == null){
            goodsAttrs = ArrayList()
        }
        var str = ""
        // Separators go only between items: values "X" and "Y" become "X | Y".
        goodsAttrs?.forEachIndexed { index, bean ->
            str += if(index == 0){
                bean.attrValueShowName
            }else{
                " | " + bean.attrValueShowName
            }
        }
        return str
    }
}
