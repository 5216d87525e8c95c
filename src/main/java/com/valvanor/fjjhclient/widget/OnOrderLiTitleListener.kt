/*
 * Callback for order-list title events: a tab selection with its group type, and back.
 */
package com.valvanor.fjjhclient.widget

interface OnOrderLiTitleListener {
    fun checkIndex(type: Int, position: Int)
    fun onBack()
}
