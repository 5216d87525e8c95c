/*
 * Callback for a goods action, identified only by an integer type.
 */
package com.valvanor.fjjhclient.adapter

interface OnGoodsActionListener {
    fun onGoodsAction(type: Int)
}
