/*
 * Serializable coupon row whose amounts, display time and two state fields are all nullable
 * strings.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class CouponData : Serializable {
    var id: String? = null
    var title: String? = null
    var money: String? = null
    var costLimitMoney: String? = null
    var showTime: String? = null
    var state: String? = null
    var endState: String? = null
}
