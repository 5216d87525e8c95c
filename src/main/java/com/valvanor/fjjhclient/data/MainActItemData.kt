/*
 * Holds one goods listing with its vendor and location, and derives display text from the raw
 * price and distance.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.untils.PriceUntil
import java.io.Serializable

/**
 * Description:商品信息
 */
class MainActItemData constructor(): Serializable {
    var goodsName:String? = null
    var vendorName:String? = null
    var goodsImage:List<String> ? = null
    var goodsAttrName:List<String> ? = null
    var price:String? = null
    var distance:Long? = 0
    var vendorAddress:String? = null
    var vendorId:Long? = 0
    var goodsId:Long? = 0
    var id:String? = null
    var longitude:String? = null
    var latitude:String? = null
    var weight:Int? = 0
    val priceStr: String get() {
        // A null price is formatted as "0".
        return PriceUntil.douToStr(price?:"0")
    }
    val shopDisStr: String get() {
        // Builds the vendor name followed by the distance with its unit in parentheses; for
        // example, a null name and distance 850 give "(850m)".
        val buffer:StringBuffer = StringBuffer(vendorName?:"")
        buffer.append("(")
        // Needs a non-null distance. From 1000 up, the value goes through PriceUntil.disToStr with
        // a km suffix; below 1000 it stays in metres.
        if(distance!! >= 1000){
            buffer.append(PriceUntil.disToStr("" + distance))
            buffer.append("km)")
        }else{
            buffer.append("" + distance)
            buffer.append("m)")
        }
        return buffer.toString()
    }
    val disStr: String get() {
        val buffer:StringBuffer = StringBuffer("")
        if(distance!! >= 1000){
            buffer.append(PriceUntil.disToStr("" + distance))
            buffer.append("km")
        }else{
            buffer.append("" + distance)
            buffer.append("m")
        }
        return buffer.toString()
    }
}
