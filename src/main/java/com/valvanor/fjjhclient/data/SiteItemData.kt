/*
 * Groups a list of city entries under one initial string.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class SiteItemData : Serializable{
    var initial: String? = null
    var listCityInfo: List<SiteItemTitleData>? = null

}
