/*
 * Serializable display entry whose images, colours and texts are all strings; every field is
 * nullable and starts null.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeFunctData : Serializable {
    var name: String? = null
    var logo: String? = null
    var banner: String? = null
    var backgroundColor: String? = null
    var titleColor: String? = null
    var titleBackgroundColor: String? = null
    var summary: String? = null
    var promotionCatagoryId: String? = null
}
