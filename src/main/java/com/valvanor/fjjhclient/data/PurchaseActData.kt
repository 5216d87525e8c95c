/*
 * Describes one joined group-buy, giving the places still open and the milliseconds left until its
 * end time.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.applib.until.TimeUntil

import java.io.Serializable

/**
 * 参加团购的订单
 */
class PurchaseActData : Serializable {
    var endTime: String? = null
    var id: String? = null
    var joinPersonCount: Int? = 0
    var personLimit: Int? = 0
    var test: String? = null
    var time: String? = null
    var userHeadImage: String? = null
    var userName: String? = null

    val showCount: String get() {
        // Counts missing values as 0, so a limit of 5 with 3 joined shows "2".
        return ((personLimit ?: 0) - (joinPersonCount ?: 0)).toString()
    }

    val remainTime: Long get() {
        //截取掉可能出现的.0等小数点及其后面的部分
        var params = if (endTime == null || endTime!!.indexOf('.') != -1) {
            endTime?.substring(0, endTime!!.indexOf('.'))
        } else if (endTime != null) {
            endTime
        } else null
        val endDate = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", params)
        // Negative once the end time has passed.
        return endDate.time - System.currentTimeMillis()
    }

}
