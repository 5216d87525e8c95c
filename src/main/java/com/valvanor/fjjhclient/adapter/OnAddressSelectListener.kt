/*
 * Callback that receives a selected address as a plain string.
 */
package com.valvanor.fjjhclient.adapter

interface OnAddressSelectListener {
    fun onSelect(address: String)
}
