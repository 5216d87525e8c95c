/*
 * Contract for a tab host: reload by order and position, tab actions and type selection.
 */
package com.valvanor.fjjhclient.ui.purchase.widget

interface PurchasesTabListener {
    val typeId:String?
    fun resetLoad(orderIndex: Int, posi: Int)
    fun onTabAction(type: Int)
    fun onTypeSelect(typeId:String?)
}
