/*
 * Callback interface that reports an action as an integer type code.
 */
package com.valvanor.fjjhclient.adapter

interface ConfirmActionListener {
    fun action(type: Int)
}
