/*
 * Carries one goods entry shown under a home list item and picks which of its two prices to
 * display.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeBtGoodsData : Serializable {
    var activityPrice: String? = null
    var goodsImage: String? = null
    var goodsPrice: String? = null
    var goodsName: String? = null
    var goodsMonthlySales:String? = null
    var activityType: Int? = 0

    override fun toString(): String {
        return "HomeBtGoodsData(goodsName=$goodsName, goodsImage=$goodsImage, goodsPrice=$goodsPrice, goodsMonthlySales=$goodsMonthlySales, activityType=$activityType, activityPrice=$activityPrice)"
    }

    /**
     * An activityType of 1 gives activityPrice; 0 or below gives goodsPrice.
     */
    val showPrice: String? get() {
        return if (activityType !!> 0) {
            activityPrice
        } else {
            goodsPrice
        }
    }
}
