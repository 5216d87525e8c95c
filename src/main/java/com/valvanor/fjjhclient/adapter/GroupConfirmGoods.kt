/*
 * Holds one goods line of a group-buy order confirmation and is Serializable so it can travel
 * between screens. It computes a line total from either of its two prices and builds a spec text
 * from its attribute list.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.GoodsAttr
import com.valvanor.fjjhclient.untils.StringUtil
import java.io.Serializable

class GroupConfirmGoods : Serializable {
    var goodsId: String? = null
    var goodsImage: String? = null
    var goodsName: String? = null
    var groupPrice = 0L
    var originalPrice = 0L
    var amountNumber = 0
    var inventoryNum = 0
    var goodsAttrList: List<GoodsAttr>? = null


    /**
     * Quantity times the original price when amountType is 0, and times the group price for any
     * other value. For example, 3 units with groupPrice 1500 give 4500.0.
     */
    fun getAllPrice(amountType: Int): Double {
        return amountNumber * if (amountType == 0) originalPrice.toDouble() else groupPrice.toDouble()
    }

    //规格
    val attrStr: String? get() {
        // A null list is replaced in place by an empty one, so StringUtil always receives a list.
        if (goodsAttrList == null) {
            goodsAttrList = ArrayList()
        }
        return StringUtil.getAttrStr(goodsAttrList!!)
    }

    /**
     * Negative stock reads as 0, for example -2 gives 0.
     */
    val invenNum: Int
        get() = if (inventoryNum > 0) inventoryNum else 0
}
