/*
 * Binds the home category tabs, whose selection state lives in the HomeTabListener and not in the
 * adapter. Each bind reads listener.selectPosition to color its row. A click reports the tapped
 * position and sortId back to the listener and then redraws every row so the highlight moves.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeSortData

class HomeTabsAdapter(context: Context, list: List<HomeSortData>,private var listener:HomeTabListener) :
    BaseRvAdapter<HomeSortData>(context, list,R.layout.home_tabs_item) {
    override fun convert(holder: ItemView?, item: HomeSortData?, position: Int, itemCount: Int) {
        var tv=holder?.getView<TextView>(R.id.home_tabs_item_tv)
        tv?.text=item?.sortName
        // A postionType of 1 aligns left and 3 aligns right; any other value, null included,
        // centers the text.
        if(item?.postionType==1) tv?.gravity=Gravity.LEFT or Gravity.CENTER_VERTICAL
        else if(item?.postionType==3) tv?.gravity=Gravity.RIGHT or Gravity.CENTER_VERTICAL
        else tv?.gravity= Gravity.CENTER
        if(listener?.selectPosition==position) tv?.setTextColor(Color.parseColor("#EF4429"))
        else tv?.setTextColor(Color.parseColor("#666666"))
        tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.setSelectPosison(position,item!!.sortId)
                // The whole list is redrawn because the previously selected row has to lose its
                // highlight color as well.
                notifyDataSetChanged()
            }
        })

    }


}
