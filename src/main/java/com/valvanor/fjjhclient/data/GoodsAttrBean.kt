/*
 * Same shape as GoodsAttr; this is the type GoodsInfoData serializes.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class GoodsAttrBean : Serializable {
    var attrName: String? = null
    var valueCode: String? = null
    var valueName: String? = null
}
