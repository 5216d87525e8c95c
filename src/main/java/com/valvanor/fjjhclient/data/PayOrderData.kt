/*
 * Carries the details of an order passed to payment: code, type, amount, shop name and time, plus
 * a payment result that starts at 0.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class PayOrderData : Serializable {

    var orderCode: String = ""
    var orderType: Int = -1
    var orderAmount: Long = 0L
    var shopName: String = ""
    var downTime: Long = 0L
    var payResult: Int = 0

    constructor(
        orderCode: String,
        orderType: Int,
        orderAmount: Long,
        shopName: String,
        downTime: Long
    ) {
        this.orderCode = orderCode
        this.orderType = orderType
        this.orderAmount = orderAmount
        this.shopName = shopName
        this.downTime = downTime
    }

    /**
     * Leaves every field at its default, with orderType at -1.
     */
    constructor()
}
