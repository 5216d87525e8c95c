/*
 * Callbacks a coupon row uses to read selection, gray mode and status, and to report taps.
 */
package com.valvanor.fjjhclient.bind

import com.valvanor.fjjhclient.data.CouponItemData

interface CouponListener {
    fun onSelect(position: Int, isSelect: Boolean, coupon: CouponItemData)
    fun isSelect(couponId: String?): Boolean
    fun isGrayBg(): Boolean
    fun getStatusType(): Int
}
