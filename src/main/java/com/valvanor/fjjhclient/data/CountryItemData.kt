/*
 * Serializable region entry with a name, a code and a parent code linking it to its parent region.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class CountryItemData : Serializable {
    var name: String? = null
    var code: String? = null
    var parentCode: String? = null
}
