/*
 * Holds the selected category id and receives newly selected ones.
 */
package com.valvanor.fjjhclient.adapter

interface PurchaseTypeListener {
    val typeId: String?
    fun onTypeSelect(typeId: String?)
}
