/*
 * Binds wine list items; bind leaves the row's views exactly as it receives them.
 */
package com.valvanor.fjjhclient.bind

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.data.WineListItemData

class WineListBind : IItemBind<WineListItemData> {
    override fun bind(holder: ItemView?, data: WineListItemData?, position: Int, itemCount: Int) {

    }

}
