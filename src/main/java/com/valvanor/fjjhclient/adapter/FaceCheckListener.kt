/*
 * Callback interface for coupon picking: it receives the picked coupon, or null, and says whether
 * picking is allowed.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.CouponDetailData

interface FaceCheckListener {
    fun check(item: CouponDetailData?)
    fun isCanCHeck(): Boolean
}
