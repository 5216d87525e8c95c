/*
 * Binds one custom order row: text fields, a nested goods list, and two action buttons. Each
 * button's label and its handler both come from the same codes, orderValidity for one button and
 * showState for the other. Taps on the row or on a goods item open the order detail screen. Button
 * taps become listener.onAction calls, except pay, which builds a PayOrderData and a JSON body and
 * passes both to listener.onPay. Label branches and click branches must stay in step, because each
 * handler checks the code again rather than reading the label.
 */
package com.valvanor.fjjhclient.bind

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomOrderGoodsAdapter
import com.valvanor.fjjhclient.data.CustomOrderData
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.ui.orderlist.OnCustomOrderListener
import com.valvanor.fjjhclient.untils.PriceUntil

class CustomOrderItemBind(listener: OnCustomOrderListener) : IItemBind<CustomOrderData> {

    private var listener: OnCustomOrderListener? = listener

    override fun bind(holder: ItemView?, data: CustomOrderData?, position: Int, itemcount: Int) {
        holder?.setText(R.id.order_custom_item_shop, data?.vendorName)
        holder?.setText(R.id.order_custom_item_stat, data?.showStatus)
        holder?.setText(R.id.order_custom_item_money, "¥" + data?.payPrice)
        holder?.setText(R.id.order_custom_item_refund_pay, "¥" + data?.payPrice)

        val goodListView = holder?.getView<MyListView>(R.id.order_custom_item_goods)
        // A new goods adapter is built on every bind from the holder's context and the item's
        // goodsList.
        val goodListAdapter = CustomOrderGoodsAdapter(holder?.context!!, data!!.goodsList)
        goodListView?.setOnItemClickListener { parent, view, position, id ->
            toOrderInfo(holder?.context!!, data?.orderNo ?: "")
        }
        goodListView?.adapter = goodListAdapter

        var bntOne = holder?.getView<TextView>(R.id.order_custom_item_bntone)
        // orderValidity 0 labels button one as delete order and 2 as cancel order; any other value
        // hides it.
        if (data?.orderValidity == 0) {
            bntOne?.text = "删除订单"
            bntOne?.visibility = View.VISIBLE
        } else if (data?.orderValidity == 2) {
            bntOne?.text = "取消订单"
            bntOne?.visibility = View.VISIBLE
        } else {
            bntOne?.visibility = View.GONE
        }

        var bntTwo = holder?.getView<TextView>(R.id.order_custom_item_bnttwo)
        // showState 0 offers pay, 2 offers review and 3 offers cancel refund request; other values
        // hide button two.
        if (data?.showState == 0) {
            bntTwo?.text = "去支付"
            bntTwo?.visibility = View.VISIBLE
        } else if (data?.showState == 2) {
            bntTwo?.text = "去评价"
            bntTwo?.visibility = View.VISIBLE
        } else if (data?.showState == 3) {
            bntTwo?.text = "取消申请退款"
            bntTwo?.visibility = View.VISIBLE
        } else {
            bntTwo?.visibility = View.GONE
        }

        holder?.setOnClickListener(R.id.order_custom_item_callshop,View.OnClickListener {
            listener?.onCallPhone(data?.callPhone)
        })

        // Every onAction call here passes 1 first; the second argument is the action: 1 delete, 2
        // cancel, 3 review, 4 cancel refund. orderValidity is sent as a string, for example "2".
        holder?.setOnClickListener(R.id.order_custom_item_bntone, View.OnClickListener {
            if (data?.orderValidity == 0) {
                listener?.onAction(1, 1, data.orderNo!!, "" + data?.orderValidity)
            } else if (data?.orderValidity == 2) {
                //取消订单
                listener?.onAction(1, 2, data.orderNo!!, "" + data?.orderValidity)
            }
        })

        holder?.setOnClickListener(R.id.order_custom_item_bnttwo, View.OnClickListener {
            if (data?.showState == 0) {//去支付
                toPay(data)
            } else if (data?.showState == 2) {
                //去评价
                listener?.onAction(1, 3, data.orderNo!!, "" + data?.orderValidity)
            } else if (data?.showState == 3) {
                //取消退款
                listener?.onAction(1, 4, data.orderNo!!, "" + data?.orderValidity)
            }
        })

        holder?.itemView?.setOnClickListener {
            toOrderInfo(holder?.context!!, data?.orderNo?:"")
        }

    }

    private fun toOrderInfo(context: Context, orderNo: String) {
        OrderInfoActivity.toOrderInfo(context, OrderTypes.CUSTOM_TYPE, orderNo)
    }
    
    private fun toPay(data: CustomOrderData) {
        val payOrderData = PayOrderData()
        // Payment countdown of 30 minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
        payOrderData.downTime = 1000 * 60 * 30L
        payOrderData.orderCode = data?.orderNo ?: ""
        // A missing source defaults to order type 1, and a missing vendor name defaults to a
        // placeholder shop name.
        payOrderData.orderType = data?.orderSource ?: 1
        payOrderData.shopName = data?.vendorName ?: "店铺名称"
        // payPrice is in yuan and becomes the nearest fen, so 12.99 becomes 1299.
        payOrderData.orderAmount = PriceUntil.strToDouble("" + data.payPrice).toLong()

        val body = "向商家" + payOrderData.shopName + "支付金额为" + data.payPrice + "元"
        // The pay channel is fixed to "3"; fastjson serializes the map, and the result goes to
        // onPay together with payOrderData.
        val map = hashMapOf("payChannel" to "3", "orderNo" to (data?.orderNo ?: ""), "body" to body)
        listener?.onPay(payOrderData, JSON.toJSONString(map))
    }

}
