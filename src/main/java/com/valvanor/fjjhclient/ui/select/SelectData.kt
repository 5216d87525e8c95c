/*
 * Holds the shop, type and amounts for a selection, and is Serializable so it can be passed in a
 * Bundle or Intent.
 */
package com.valvanor.fjjhclient.ui.select

import java.io.Serializable

class SelectData(shopId:String?,type:Int?,totalMoney:String,activityAmount:String):Serializable {

    var shopId:String?=shopId
    var type:Int?=type
    var totalMoney:String=totalMoney
    var activityAmount:String=activityAmount

}
