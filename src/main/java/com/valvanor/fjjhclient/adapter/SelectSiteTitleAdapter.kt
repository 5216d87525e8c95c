/*
 * Shows each site title's name in one row and routes a tap anywhere on the row to the fragment's
 * itemClick with type 1, the position and the item; the list is supplied at construction.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.SiteItemTitleData
import com.valvanor.fjjhclient.ui.site.SelectSiteFragment

class SelectSiteTitleAdapter(context: Context, private var frag: SelectSiteFragment?, li: List<SiteItemTitleData>) : BaselistAdapter<SiteItemTitleData>(context, li, R.layout.layout_site_lv_title) {
    override fun convert(holder: BHelper?, item: SiteItemTitleData?, position: Int, itemCount: Int) {
        holder?.setText(R.id.select_site_item_title_tv, item?.name)

        holder?.itemView?.setOnClickListener {
            // 1 title
            frag?.itemClick(1, position, item)
        }
    }
}
