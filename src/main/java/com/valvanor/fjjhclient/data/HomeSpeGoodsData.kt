/*
 * Holds one goods entry in a special section, keyed by goods and vendor ids.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSpeGoodsData : Serializable {
    var goodsImage: String? = null
    var goodsName: String? = null
    var activityPrice: String? = null
    var goodsId: Long? = 0
    var vendorId: Long? = 0
}
