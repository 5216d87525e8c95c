/*
 * Contract for reporting a chosen brand id and name, and exposing the current brandId.
 */
package com.valvanor.fjjhclient.ui.purchase.widget

interface PurchasesPopListener {
    val brandId:Int?
    fun setBranId(brandId: Int?,brandName:String?)
}
