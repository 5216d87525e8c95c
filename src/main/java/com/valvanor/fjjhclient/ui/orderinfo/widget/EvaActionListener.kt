/*
 * Callback for a delete action on an item identified by a string id.
 */
package com.valvanor.fjjhclient.ui.orderinfo.widget

interface EvaActionListener {
    fun onDeleteEvaAction(id: String)
}
