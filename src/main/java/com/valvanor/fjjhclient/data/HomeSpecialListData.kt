/*
 * Pairs a page of special-section goods items with a count.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSpecialListData : Serializable {
    var list: MutableList<HomeSpecialListItemData>? = null
    var count: Int? = 0
}
