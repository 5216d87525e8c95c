/*
 * Base goods bean with open getters for subclasses to override. Here the description falls back to
 * an empty string when goodsDetail is null, and each read of the image and attribute lists returns
 * a new empty list.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

open class BaseGoodsInfo : Serializable {

    var goodsId: Long? = 0
    var goodsName: String? = null
    var goodsImage: String? = null
    var goodsDetail: String? = null
    var vendorName: String? = null
    var vendorId: Long? = 0



    open val goodsDescStr: String get() {
        return if (goodsDetail != null) goodsDetail!! else ""
    }

    open val imgUrlList: List<String> get() {
        return ArrayList()
    }
    open val goodsAttrlist: List<GoodsAttrBean> get() {
        return ArrayList()
    }

}
