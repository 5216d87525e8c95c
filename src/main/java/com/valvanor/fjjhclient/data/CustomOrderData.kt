/*
 * Order summary that is safe to read from the UI: goods and the vendor phone come back non-null
 * even when the fields are unset, and subclasses may override both getters.
 */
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
    var listGoods: MutableList<CustomOrderGoodsData>? = null
    var showState: Int? = 0
    open val goodsList: List<CustomOrderGoodsData> get() {
        // Stores the new empty list in listGoods, so later reads and writes share the same list.
        if(listGoods == null){
            listGoods = ArrayList()
        }
        return listGoods!!
    }
    open val callPhone: String get() {
        try {
            // vendorPhone can hold several numbers joined by "^"; "a^b" yields "a", and a null
            // phone lands in the catch and yields "".
            return vendorPhone!!.split("^")[0]
        } catch (e: Exception) {
        }
        return ""
    }
}
