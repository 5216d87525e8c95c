/*
 * Receives DrivingOrderItemBind row taps: cancel, pay, or call driver.
 */
package com.valvanor.fjjhclient.bind

interface OnDrivingListener {
    fun onOrderCancel(orderId: String)
    fun onOrderPay(orderId: String)
    fun onCallPhone(phone: String?)
}
