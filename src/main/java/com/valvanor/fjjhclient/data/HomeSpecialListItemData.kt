/*
 * Holds one goods item in a special-section list, with its stock, activity and regular prices, and
 * goods and vendor ids.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSpecialListItemData : Serializable{
    var goodsImage: String? = null
    var goodsName: String? = null
    var stock: Int? = 0
    var activityPrice: String? = null
    var goodsPrice: String? = null
    var goodsId: Long? = 0
    var vendorId: Long? = 0

    /**
     * The label reads HomeSpecialListData rather than this class's name, so log searches must use
     * that text.
     */
    override fun toString(): String {
        return "HomeSpecialListData(goodsImage=$goodsImage, goodsName=$goodsName, stock=$stock, activityPrice=$activityPrice, goodsPrice=$goodsPrice, goodsId=$goodsId, vendorId=$vendorId)"
    }
}
