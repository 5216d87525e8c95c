/*
 * Serializable search hit with a name, district, address and location string.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class GdSearchItem : Serializable {
    var name: String? = null
    var district: String? = null
    var address: String? = null
    var location: String? = null
}
