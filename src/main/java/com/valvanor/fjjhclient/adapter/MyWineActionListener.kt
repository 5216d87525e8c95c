/*
 * Callback that reports an action on a wine row, with its position and its MyWineItemData.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.MyWineItemData

interface MyWineActionListener {
    fun onAction(position: Int, item: MyWineItemData)
}
