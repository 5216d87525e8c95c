/*
 * Serializable holder of nullable strings describing one place, with its location and distance
 * kept as text.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class AoisData : Serializable {
    var id: String? = null
    var name: String? = null
    var adcode: String? = null
    var location: String? = null
    var area: String? = null
    var distance: String? = null
    var type: String? = null
}
