/*
 * Callback fired when a country row is tapped, with its position and its CountryItemData.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.CountryItemData

interface PickAdapterListener {
    fun onChange(position: Int, item: CountryItemData)
}
