/*
 * Pairs a goods type id with its name, both nullable strings.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ShopTypeData  : Serializable {
    var goodsTypeId: String? =null
    var goodsTypeName: String? =null
}
