/*
 * Carries a single image string, which is null until set.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ShopOverallData  : Serializable {
    var img: String? = null

}
