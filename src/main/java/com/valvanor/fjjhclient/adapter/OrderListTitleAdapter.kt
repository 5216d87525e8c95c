/*
 * Horizontal strip of order title tabs built from a list of strings. The row at checkIndex is
 * drawn blue with its indicator view visible, and the others are grey. Tapping a different tab
 * stores the new index, redraws every row, then calls checkIndex on the optional
 * OrderListTitleLayout.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.widget.OrderListTitleLayout

class OrderListTitleAdapter(context: Context,li:MutableList<String>,  private var layouts: OrderListTitleLayout?): BaseRvAdapter<String>(context,li,R.layout.order_list_title_item) {
    /**
     * Starts at 0, so the first title is highlighted before any tap.
     */
    private var checkIndex:Int = 0

    override fun convert(holder: ItemView?, item: String?, position: Int, itemCount: Int) {
        val name = holder?.getView(R.id.order_list_title_item_name) as TextView?
        name?.text = item
        if (checkIndex == position){
            name?.setTextColor(Color.parseColor("#075DB7"))
            holder?.setVisible(R.id.order_list_title_item_vw,true)
        }else{
            name?.setTextColor(Color.parseColor("#333333"))
            holder?.setVisible(R.id.order_list_title_item_vw,false)
        }
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the already selected tab does nothing and does not notify the layout
                // again.
                if (checkIndex != position){
                    checkIndex = position

                    // A full refresh is needed so that the previously selected row also loses its
                    // highlight.
                    notifyDataSetChanged()

                    if (layouts != null) {
                        layouts!!.checkIndex(position)
                    }
                }
            }
        })
    }

    /**
     * Changes only the stored index. It neither redraws nor notifies the layout, so the caller
     * must refresh the adapter for the change to show.
     */
    public fun setCheckIndex(posi:Int){
        checkIndex = posi
    }
}
