/*
 * Serializable brand entry holding a brand id and a brand name, both nullable.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ShopBtLeftData : Serializable {
    var brandId: String? = null
    var brandName: String? = null
}
