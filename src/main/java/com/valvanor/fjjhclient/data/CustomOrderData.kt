package com.valvanor.fjjhclient.data

import java.io.Serializable

open class CustomOrderData : Serializable {
    var orderNo: String? = null
    var orderSource: Int? = 0
    var orderValidity: Int? = 0
    var payPrice: String? = null
    var vendorName: String? = null
    var vendorPhone: String? = null
    var showStatus: String? = null
    var listGoods: List<CustomOrderGoodsData>? = null
    var showState: Int? = 0
    open fun getGoodsList(): List<CustomOrderGoodsData>{
        if(listGoods == null){
            listGoods = ArrayList()
        }
        return listGoods!!
    }
    open fun getCallPhone(): String{
        try {
            return vendorPhone!!.split(*charArrayOf())[0]
        } catch (e: Exception) {
        }
        return ""
    }
}
