/*
 * Supplies the current search keyword and receives the tapped search result.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.GdSearchItem

interface LocalSelListener {
    fun itemClick(item: GdSearchItem)
    val keyWords:String?
}
