/*
 * Receives taps on a row's button, with the row's position and data.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.PurchaseActData

interface PurchaseListener {
    fun onBntClick(position: Int, data: PurchaseActData?)
}
