/*
 * Lists country entries by name and forwards a tapped entry to a pick listener, passing 2 as the
 * first argument.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View

import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CountryItemData
import com.valvanor.fjjhclient.ui.dialog.PickCountryDialog

class SearchInputAdapter : BaselistAdapter<CountryItemData?> {
    private var listener: PickCountryDialog.PickListener? = null

    /**
     * The listener may be left null here and supplied later through setListener; until then taps
     * do nothing.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, listener: PickCountryDialog.PickListener?) : super(
        context,
        R.layout.search_input_item
    ) {
        this.listener = listener
    }

    override fun convert(viewHolder: BHelper?, item: CountryItemData?, position: Int, itemCount: Int) {
        viewHolder?.setText(R.id.search_input_item_tv, item?.name)
        viewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onPick(2, item!!)
            }
        })
    }

    /**
     * Replaces the listener. Rows already bound read the field at tap time, so they use the new
     * one.
     */
    fun setListener(listener: PickCountryDialog.PickListener?) {
        this.listener = listener
    }
}
