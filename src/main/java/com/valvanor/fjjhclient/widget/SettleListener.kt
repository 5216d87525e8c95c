/*
 * Callback that reports a settle action identified by an integer type.
 */
package com.valvanor.fjjhclient.widget

interface SettleListener {
    fun settleAction(type: Int)
}
