/*
 * Models one row of an order's progress list: row 0 shows the order number, and each later row
 * shows a node name with its time.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.applib.until.TimeUntil
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes

import java.io.Serializable

class OrderNodeTimeItem : Serializable {
    var nodeName: String? = null
    var nodeTime: Long? = null
    var orderNo: String? = null
    var time: String? = null

    /**
     * The no-argument constructor is the only one, so fastjson builds instances with it; the
     * screens make their rows through these factories.
     */
    companion object {
        operator fun invoke(orderNo: String?) = OrderNodeTimeItem().apply {
            this.orderNo = orderNo
        }

        operator fun invoke(nodeName: String?, time: String?) = OrderNodeTimeItem().apply {
            this.time = time
            this.nodeName = nodeName
        }
    }

    /**
     * Formats nodeTime through TimeUntil and returns empty text when nodeTime is unset.
     */
    fun getShowTime(): String {
        if (nodeTime == null) return ""
        return TimeUntil.getYmdhms(nodeTime!!)
    }

    /**
     * For rows past 0, custom orders take the time from the nodeTime timestamp and group orders
     * from the preset time text; any other order type yields an empty string.
     */
    fun getShowStr(posi: Int, orderType: Int): String {
        var nodeInfo = ""
        if (posi == 0) {
            nodeInfo = "订单编号:   $orderNo"
        } else if (orderType == OrderTypes.CUSTOM_TYPE) {
            nodeInfo = "$nodeName:   " + getShowTime()
        } else if (orderType == OrderTypes.GROUP_TYPE) {
            nodeInfo = "$nodeName:   " + time
        }
        return nodeInfo
    }
}
