/*
 * Serializable name and code pair; both fields are nullable and start out null.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class SiteItemTitleData : Serializable {
    var name: String? = null
    var code: String? = null
}
