/*
 * Bundles the extra settings for an order confirmation: shop, group-buy and activity IDs, the
 * share flag, and the amount number and type.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ConfirmExtraData:Serializable {

    //当前店铺ID
    var shopId:Long = 0L
    //拼团ID
    var groupBuyId:String? = null
    //活动ID
    var activityId:String? = null
    //是否为扫码，0=不是扫码，1=二维码扫码
    var isShare:Int = 0
    //满减，普通都是1
    var amountNumber:Int = 1
    //满减折扣，普通0
    var amountType:Int = 0

    constructor(){}

    constructor(shopId: Long){
        this.shopId = shopId
    }

    /**
     * Every parameter has a default, so a call with no arguments or one Long also fits this
     * constructor. Kotlin prefers the overloads above, which need no defaults.
     */
    constructor(shopId: Long = 0L,
                groupBuyId: String? = null,
                activityId: String? = null,
                isShare: Int = 0,
                amountNumber:Int=1,
                amountType: Int = 0):super(){
        this.shopId = shopId
        this.groupBuyId = groupBuyId
        this.activityId = activityId
        this.amountNumber = amountNumber
        this.amountType = amountType
        this.isShare = isShare
    }

    fun getAmountNumberCount():Int{
        return amountNumber
    }

}
