/*
 * Lets a host receive the cart dialog's submit event as an integer type.
 */
package com.valvanor.fjjhclient.ui.cart

public interface ShopCardDialogListener {
    fun callBack(type: Int)
}
