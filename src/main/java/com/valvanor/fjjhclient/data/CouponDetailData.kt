/*
 * Serializable coupon detail holding an id, an amount as a string, and a description.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class CouponDetailData : Serializable {
    var couponId: String? = null
    var money: String? = null
    var describe: String? = null
}
