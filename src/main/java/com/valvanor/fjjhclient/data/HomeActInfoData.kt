/*
 * Holds one home-page activity as Serializable fields, with two derived views: the rule text split
 * into lines, and a coupon list that is created on first read so callers never receive null.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.untils.AppUntil
import java.io.Serializable

class HomeActInfoData : Serializable {
    var couponList: MutableList<HomeAcCouponItem>? = null
    var rule: String? = null
    var shareTitle: String? = null
    var activityName: String? = null
    var activityId: String? = null
    var userType: Int? = 0
    var shareDes: String? = null
    var backgroundColor: String? = null
    var beginDate: String? = null
    var endDate: String? = null
    var entryImg: String? = null
    var headerImg: String? = null
    var activityType: Int? = 0
    var state: Int? = 0
    var receive: Boolean? = false
    var total: Int? = 0
    var shareImg: String? = null


    /**
     * Empty list when AppUntil.isStrNull reports the rule as empty; otherwise one entry per
     * newline, so "a\nb" gives two rules.
     */
    val ruleList: List<String> get() {
        return if (AppUntil.isStrNull(rule)) {
            ArrayList()
        } else rule!!.split("\n")
    }

    /**
     * Writes the new empty list back into couponList, so later adds through this getter are kept.
     */
    val counponList: MutableList<HomeAcCouponItem> get() {
        if (couponList == null) {
            couponList = ArrayList()
        }
        return couponList!!
    }

}
