/*
 * List of CountryItemData names in which the selected row is dark and the others are light grey. A
 * tap first reports the row to the listener, then moves the selection and refreshes the whole
 * list.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CountryItemData

class PickCountryAdapter(context: Context, li: List<CountryItemData>, listener:PickAdapterListener):
    BaselistAdapter<CountryItemData>(context, li, R.layout.pick_country_lv_item){
    private var listener: PickAdapterListener? = listener
    /**
     * Starts at 0, so the first country looks selected before any tap.
     */
    private var selectindex:Int = 0

    override fun convert(
        viewHolder: BHelper?,
        item: CountryItemData?,
        position: Int,
        itemCount: Int
    ) {
        var tv = viewHolder?.getV(R.id.pick_country_lv_item_tv) as TextView?
        tv?.text = item?.name
        if (selectindex == position){
            tv?.setTextColor(Color.parseColor("#333333"))
        }else{
            tv?.setTextColor(Color.parseColor("#999999"))
        }
        tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (listener != null) {
                    // The listener runs before selectindex changes. The item is read with !!, so a
                    // null item throws when tapped.
                    listener!!.onChange(position,item!!)
                }

                selectindex = position
                // Redraws every row so the old selection returns to grey.
                notifyDataSetChanged()
            }
        })
    }
}
