/*
 * Holds header data for a special section: background colour, name and image.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSpInfoData : Serializable {
    var backgroundColor: String? = null
    var specialName: String? = null
    var headerImg: String? = null

}
