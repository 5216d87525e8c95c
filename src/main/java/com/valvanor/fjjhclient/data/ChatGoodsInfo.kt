/*
 * Carries goods details for a chat message, with a private price-state flag that setPrice switches
 * from 0 to 1.
 */
package com.valvanor.fjjhclient.data

import android.text.TextUtils

import java.io.Serializable

class ChatGoodsInfo : Serializable {

    var goodsId: String? = null

    var goodsName: String? = null

    var goodsHead: String? = null

    var goodsPrice: String? = null

    var barCode: String? = null

    private var priceStat:Int = 0

    constructor(){
        priceStat = 0
    }

    /**
     * Leaves priceStat at its initial 0, so only setPrice marks a price as set.
     */
    constructor(goodsId: String, goodsName: String, goodsHead: String, goodsPrice: String, barCode: String){
        this.goodsId = goodsId
        this.goodsName = goodsName
        this.goodsHead = goodsHead
        this.goodsPrice = goodsPrice
        this.barCode = barCode
    }

    fun setPrice(pr:String){
        priceStat = 1
        this.goodsPrice = pr
    }

    /**
     * Null, empty and the four-letter text "null" all count as unusable; any other goodsId passes.
     */
    fun isCanUse():Boolean{
        if(!TextUtils.isEmpty(goodsId)&&!goodsId.equals("null")){
            return true
        }
        return false
    }

}
