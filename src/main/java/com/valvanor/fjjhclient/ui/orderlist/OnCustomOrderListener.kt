/*
 * Callbacks through which order rows report button actions, phone call requests and payments.
 */
package com.valvanor.fjjhclient.ui.orderlist

import com.valvanor.fjjhclient.data.PayOrderData

interface OnCustomOrderListener {

    fun onAction(action: Int, type: Int, orderNo: String, state: String)

    fun onCallPhone(phone: String?)

    fun onPay(orderData: PayOrderData, type: String)
}
