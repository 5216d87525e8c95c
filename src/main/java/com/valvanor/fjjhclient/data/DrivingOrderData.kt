/*
 * Designated-driver order whose getters turn the raw creation time, state code and paid amount
 * into display text and a status colour.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.applib.until.TimeUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import java.io.Serializable

class DrivingOrderData : Serializable {
    var orderId: String? = null
    var startAddress: String? = null
    var endAddress: String? = null
    var driverPhone: String? = null
    var createTime: Long? = 0L
    var orderState: Int? = 0
    var realPayAmount: Long? = 0L
    // 创建时间
    val time: String get() {
        // A null creation time is formatted as zero.
        return TimeUntil.getYmdhms(createTime ?: 0L)
    }
    // 状态字符串
    val statusStr: String get() {
        // Only codes 0, 1, 2, 3 and 9 have labels; any other code, or null, gives an empty string.
        when (orderState) {
            0-> {
                return "待接单"
            }
            1 -> {
                return "服务中"
            }
            2 -> {
                return "待支付"
            }
            3 -> {
                return "已取消"
            }
            9 -> {
                return "已完成"
            }
            else -> {
                return ""
            }
        }
    }
    // 价格字符串
    val price: String get() {
        // The amount is handed to PriceUntil as its decimal text, so 1250 is passed as "1250" and
        // the formatting is up to douToStr.
        return "" + PriceUntil.douToStr(""+ realPayAmount)
    }
    val statusColor: String get() {
        // Only states 0, 2 and 3 get their own colour; 1, 9, null and any other code share
        // "#333333".
        when (orderState) {
            0-> {
                return "#F8421D"
            }
            2 -> {
                return "#075DB7"
            }
            3 -> {
                return "#999999"
            }
            else -> {
                return "#333333"
            }
        }
    }
}
