/*
 * Serializable coupon record. Amounts, limits and dates are kept as strings, and activityFlag
 * starts at 0 rather than null.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class CommitCouponData : Serializable {
    var couponId: String? = null
    var couponName: String? = null
    var money: String? = null
    var costLimitMoney: String? = null
    var describe: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var activityFlag: Int? = 0
    var flag: String? = null
}
