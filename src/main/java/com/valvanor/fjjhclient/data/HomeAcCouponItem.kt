/*
 * Serializable coupon entry; amounts are strings and validDays starts at 0.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeAcCouponItem : Serializable {
    var id: String? = null
    var money: String? = null
    var costLimitMoney: String? = null
    var validDays: Int? = 0
}
