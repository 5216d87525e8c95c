/*
 * Renders each search-history address as one text row joining city and county names, and forwards
 * a tap on that text to the fragment's itemSearchClick with type 1, the row position and the item.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.site.SelectSiteFragment

class SelectSiteSearchAdapter(context: Context, private var fra: SelectSiteFragment?) : BaselistAdapter<AddressHisData>(context, R.layout.select_site_search_item) {
    override fun convert(viewHolder: BHelper?, item: AddressHisData?, position: Int, itemCount: Int) {
        // No separator is inserted, so city "A" and county "B" show as "AB".
        viewHolder?.setText(R.id.select_site_search_item_tv, item!!.cityName + item.countyName)

        viewHolder?.setOnClickListener(R.id.select_site_search_item_tv) {
            fra!!.itemSearchClick(1, position, item)
        }
    }
}
