/*
 * Shows the timeline rows of an order from OrderNodeTimeItem. The item formats each row's text
 * from its position and the order type. The first row also shows a button that calls copyOrderNum
 * on the owning BaseOrderInfoFragment.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderNodeTimeItem
import com.valvanor.fjjhclient.ui.orderinfo.BaseOrderInfoFragment

class OrderInfoOrderAdapter(context: Context,orderType: Int,frag:BaseOrderInfoFragment ): BaseRvAdapter<OrderNodeTimeItem>(context, R.layout.order_info_info_item) {
    private var frag: BaseOrderInfoFragment? = frag
    /**
     * Fixed when the adapter is created and passed to every getShowStr call.
     */
    private val orderType: Int = orderType

    override fun convert(holder: ItemView, t: OrderNodeTimeItem, position: Int, itemCount: Int) {
        // The same node type can read differently depending on its position and on orderType, so
        // both are passed in.
        holder.setText(R.id.order_info_info_item_name, t.getShowStr(position,orderType))
        if (position == itemCount - 1) {
            holder.setVisible(R.id.order_info_info_item_line,false)
        }else{
            holder.setVisible(R.id.order_info_info_item_line,false)
        }
        // Only row 0 gets the copy button. Every other row hides it, so a recycled view that was
        // first in the list does not keep it.
        if (position == 0) {
            holder.setVisible(R.id.order_info_info_item_bnt,true)
            holder.setOnClickListener(R.id.order_info_info_item_bnt, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (frag != null) {
                        frag!!.copyOrderNum()
                    }
                }
            })
        } else {
            holder.setVisible(R.id.order_info_info_item_bnt,false)
        }
    }

}
