/*
 * Serializable record of one exchange: delivery number and address, exchange time and vendor
 * address, status and type codes, and the coupon goods it concerns.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class WineListItemData : Serializable {
    var deliverNumber: String? = null
    var deliverAddress: String? = null
    var exchangeTime: String? = null
    var exchangeVendorAddress: String? = null
    var status: Int? = 0
    var exchangeType: Int? = 0

    var wineCoupon: WineCouponData? = null

}
