/*
 * Callback that MainActInfoFragment implements and hands to both of its list adapters for item
 * taps.
 */
package com.valvanor.fjjhclient.ui.activity

import com.valvanor.fjjhclient.data.MainActItemData

interface OnActItemClickListener {

    fun onItemClick(type: Int, position: Int, itemData: MainActItemData)
}
