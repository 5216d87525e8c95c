/*
 * Serializable holder for a goods image, name and price; the price defaults to 0.0.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class WineCouponData : Serializable {
    var goodsImage: String? = null
    var goodsName: String? = null
    var goodsPrice:Double? = 0.0

}
