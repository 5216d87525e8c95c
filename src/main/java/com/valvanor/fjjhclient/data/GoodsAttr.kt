/*
 * Attribute name with one chosen value's name and code.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class GoodsAttr : Serializable {
    var attrName: String? = null
    var valueName: String? = null
    var valueCode: String? = null
}
