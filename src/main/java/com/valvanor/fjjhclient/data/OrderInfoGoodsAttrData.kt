/*
 * Holds one attribute display name; unlike OrderGoodsAttr, it is not Serializable.
 */
package com.valvanor.fjjhclient.data

class OrderInfoGoodsAttrData{
    var attrValueShowName:String? = null
}
