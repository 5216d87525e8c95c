/*
 * Carries one photo image string, which is null until assigned.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ShopPhotoData  : Serializable {
    var img: String? = null
}
