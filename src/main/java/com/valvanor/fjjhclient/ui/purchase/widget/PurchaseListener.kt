/*
 * Callback through which a widget reports an action by integer type.
 */
package com.valvanor.fjjhclient.ui.purchase.widget

interface PurchaseListener {
    fun onAction(actionType:Int);
}
