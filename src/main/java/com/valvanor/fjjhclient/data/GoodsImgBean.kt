/*
 * Serializable wrapper around a single nullable image URL string.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class GoodsImgBean : Serializable {
    var imageUrl: String? = null
}
