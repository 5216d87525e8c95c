/*
 * Holds only the entry image for a special section.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSpecialData : Serializable{
    var entryImg: String? = null
}
