/*
 * Holds one nullable attribute display name and is Serializable.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class OrderGoodsAttr: Serializable{
    var attrValueShowName:String? = null
}
