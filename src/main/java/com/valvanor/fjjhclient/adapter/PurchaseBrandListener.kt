/*
 * Lets the brand popup adapter read and set the selected brand.
 */
package com.valvanor.fjjhclient.adapter

interface PurchaseBrandListener {
    fun setBrandIdAndName(brandId: Int?, brandName: String?)
    val brandId: Int?
}
