/*
 * Lists map search results, each with the place name and a line made of district followed by
 * address. It sends the tapped result's name to the address listener.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View

import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.GdSearchItem

/**
 * 地图搜索适配器
 */
class SelectEndAddAdapter(context: Context, listener: OnAddressSelectListener) :
    BaseRvAdapter<GdSearchItem?>(context, R.layout.select_end_item) {
    private var listener: OnAddressSelectListener?

    init {
        this.listener = listener
    }

    override fun convert(
        holder: ItemView?, item: GdSearchItem?,
        position: Int, itemCount: Int
    ) {
        holder?.setText(R.id.select_end_item_name, item?.name)
        // The two strings are joined with no separator.
        holder?.setText(R.id.select_end_item_desc, item?.district + item?.address)
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    // Only the name reaches the listener; district and address are for display
                    // only.
                    listener!!.onSelect(item!!.name!!)
                }
            }
        })
    }
}
