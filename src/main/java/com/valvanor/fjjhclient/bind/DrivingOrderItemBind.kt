/*
 * Fills one row of a driving-order list from a DrivingOrderData and sends its taps to an
 * OnDrivingListener. bind writes the time, status text, addresses and price. It then uses
 * orderState to choose the price label, whether the call icon shows, and the action button's text
 * and style. State 0 shows "--" and a cancel button, state 2 shows the call icon and a blue pay
 * button, state 9 shows a "paid" label and button, and any other state hides the button. Click
 * handlers are set again on each bind and capture that call's data.
 */
package com.valvanor.fjjhclient.bind

import android.graphics.Color
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.DrivingOrderData

class DrivingOrderItemBind(listener: OnDrivingListener) : IItemBind<DrivingOrderData> {
    private var listener: OnDrivingListener? = listener

    override fun bind(
        holder: ItemView?,
        data: DrivingOrderData?,
        position: Int,
        itemCount: Int
    ) {
        holder?.setText(R.id.order_driving_item_time, data?.time)
        holder?.setText(R.id.order_driving_item_stat, data?.statusStr)
        holder?.setText(R.id.order_driving_item_start, data?.startAddress)
        holder?.setText(R.id.order_driving_item_end, data?.endAddress)
        // statusColor is worked out locally from orderState and is always a colour string.
        holder?.setTextColor(R.id.order_driving_item_stat, Color.parseColor(data?.statusColor))

        var priceN = "应付："
        // The !! makes data non-null for the rest of bind, so a null item throws here; the label
        // reads "paid:" only in state 9 and "amount due:" otherwise.
        if (data!!.orderState != null && data.orderState === 9) priceN = "已付款："
        holder?.setText(R.id.order_driving_item_pricename, priceN)

        var price = data.price
        // For example, price "35" with orderState 0 is displayed as "--".
        if (data.orderState != null && data.orderState === 0) price = "--"
        holder?.setText(R.id.order_driving_item_price, price)
        // The call icon shows only in state 2, the same state that offers payment.
        val showCallPhone = data.orderState != null && data.orderState === 2
        holder?.setVisible(R.id.order_driving_item_call, showCallPhone)

        val viewBnt = holder?.getView(R.id.order_driving_item_bnt) as TextView?
        if (data.orderState != null && data.orderState === 2 || data.orderState != null && data.orderState === 0 || data.orderState != null && data.orderState === 9) {
            viewBnt?.visibility = View.VISIBLE
            if (data.orderState != null && data.orderState === 2) {
                viewBnt?.text = "去支付"
                viewBnt?.setTextColor(Color.parseColor("#075DB7"))
                viewBnt?.setBackgroundResource(R.drawable.driv_order_bnt_blue_bg)
            } else {
                viewBnt?.setTextColor(Color.parseColor("#333333"))
                viewBnt?.setBackgroundResource(R.drawable.driv_order_bnt_gray_bg)
                if (data.orderState != null && data.orderState === 0) viewBnt?.text =
                    "取消订单" else viewBnt?.text = "已支付"
            }
        } else {
            viewBnt?.visibility = View.GONE
        }

        holder?.setOnClickListener(R.id.order_driving_item_call, object : OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) listener!!.onCallPhone(data.driverPhone)
            }
        })
        holder?.setOnClickListener(R.id.order_driving_item_bnt, object : OnClickListener {
            override fun onClick(v: View?) {
                // Only states 2 and 0 send an event, so the state-9 "paid" button does nothing
                // when tapped; orderId!! throws if the order has no id.
                if (data.orderState != null && data.orderState === 2) {
                    if (listener != null) listener!!.onOrderPay(data.orderId!!)
                } else if (data.orderState != null && data.orderState === 0) {
                    if (listener != null) listener!!.onOrderCancel(data.orderId!!)
                }
            }
        })
    }
}
