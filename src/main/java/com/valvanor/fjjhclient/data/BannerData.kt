/*
 * Serializable banner entry with an image, ids and a nullable integer activityPage.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class BannerData : Serializable {
    var id: String? = null
    var img: String? = null
    var activityPage: Int? = null
    var foreignKey: String? = null
}
