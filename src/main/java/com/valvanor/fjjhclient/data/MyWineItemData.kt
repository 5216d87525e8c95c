/*
 * Holds one coupon entry with goods name and image, amount and volume.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class MyWineItemData:Serializable{
    var goodsImage:String? = null
    var goodsName:String? = null
    var amount:Int? = 0
    var couponVolume:Int? = 0
    var wineCouponId:String? = null
}
