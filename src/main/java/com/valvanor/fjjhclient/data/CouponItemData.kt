/*
 * Holds one coupon for display, either filled field by field or built from a CommitCouponData
 * through the companion invoke, which copies its fields and turns its start and end values into
 * text with TimeUntil.getYmdhms. The computed properties derive the shown price, the threshold
 * text and the validity range from these stored strings.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.applib.until.TimeUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import java.io.Serializable

class CouponItemData : Serializable {
    var money: String? = "0"
    var beginTime: String? = null
    var endTime: String? = null
    var activityFlag: Int? = 0
    var title: String? = null
    var condition: String? = null
    var costLimitMoney: String? = null
    var couponId: String? = null
    var aboutExpire: Boolean = false

    /**
     * Lets callers write CouponItemData(commit); startDate and endDate must be non-null and
     * convertible with toLong, otherwise construction throws.
     */
    companion object { operator fun invoke(commit: CommitCouponData) = CouponItemData().apply {
        money = commit.money
        beginTime = TimeUntil.getYmdhms(commit.startDate!!.toLong())
        endTime = TimeUntil.getYmdhms(commit.endDate!!.toLong())
        title = commit.couponName
        condition = commit.describe
        costLimitMoney = commit.costLimitMoney
        activityFlag = commit.activityFlag
        couponId = commit.couponId
        aboutExpire = aboutExpire
    } }

    val priceStr: String get() {
        return PriceUntil.douToStr(money ?: "0")
    }
    val priceDescStr: String get() {
        // A null or "0" threshold means no spending condition, so no text; otherwise
        // costLimitMoney "100" and money "10" give "满100减10".
        if (costLimitMoney == null || costLimitMoney == "0") {
            return ""
        }
        return "满" + (costLimitMoney ?: "0") + "减" + (money ?: "0")
    }
    val timeStr: String get() {
        // Keeps the first ten characters of each time and swaps hyphens for dots; a null side
        // becomes empty, so two nulls yield only "——", and a non-null value shorter than ten
        // characters throws.
        val s = beginTime?.substring(0, 10)?.replace("-", ".") ?: ""
        val e = endTime?.substring(0, 10)?.replace("-", ".") ?: ""
        return s + "——" + e
    }
}
