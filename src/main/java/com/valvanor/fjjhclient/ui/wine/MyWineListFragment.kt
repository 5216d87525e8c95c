/*
 * Configures the shared ListFragment to show WineListItemData rows in the wine_list_item layout,
 * bound by WineListBind. Refload and the status view are both turned off, and loading rows is left
 * entirely to the base class.
 */
package com.valvanor.fjjhclient.ui.wine

import android.os.Bundle

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.WineListBind
import com.valvanor.fjjhclient.data.WineListItemData

class MyWineListFragment : ListFragment<WineListItemData>() {

    override fun isNeedRefload(): Boolean = false
    override fun getItemBind(): IItemBind<WineListItemData> = WineListBind()
    override fun isCanShowStutus(): Boolean  = false
    override fun getItemLayout(): Int = R.layout.wine_list_item

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

}
