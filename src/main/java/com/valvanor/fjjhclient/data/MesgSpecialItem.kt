/*
 * Holds one goods entry with its regular and activity prices, stock, activity type and ids.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class MesgSpecialItem:Serializable{
    var stock:Int ? = 0
    var goodsName:String? = null
    var goodsPrice:String? = null
    var goodsImage:String? = null
    var activityPrice:String? = null
    var activityType:Int? = 0
    var vendorId:Long ? = 0
    var goodsId:Long ? = 0
}
