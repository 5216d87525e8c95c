/*
 * Fills one row of a group-buy order list and turns its taps into navigation or
 * OnCustomOrderListener calls. bind expects a GroupOrderData and fills the shop, status, goods
 * list, price and a horizontal member strip, then sets up two action buttons from status. Taps on
 * the row, a goods line or the member strip open the group order detail page through
 * toOrderDetail. A button tap either calls onAction with a type chosen by status, opens the detail
 * page, or goes through toPay. toPay packs the order into a PayOrderData plus a JSON string for
 * onPay. Every listener is set again on each bind and captures that bind's data.
 */
package com.valvanor.fjjhclient.bind

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomOrderGoodsAdapter
import com.valvanor.fjjhclient.adapter.GroupMemberAdapter
import com.valvanor.fjjhclient.data.CustomOrderData
import com.valvanor.fjjhclient.data.GroupOrderData
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.ui.orderlist.OnCustomOrderListener
import com.valvanor.fjjhclient.untils.PriceUntil

class GroupOrderItemBind(listener: OnCustomOrderListener) : IItemBind<CustomOrderData> {
    private var listener: OnCustomOrderListener? =listener

    override fun bind(
        holder: ItemView?,
        data: CustomOrderData?,
        position: Int,
        itemCount: Int
    ) {
        // Unchecked cast: a null item or any other CustomOrderData subtype throws here.
        val groupData = data as GroupOrderData
        holder?.setText(R.id.order_group_item_shop, groupData.vendorName)
        holder?.setText(R.id.order_group_item_stat, groupData.statusStr)

        //商品
        val myListView: MyListView? = holder?.getView(R.id.order_group_item_goods) as MyListView?
        myListView?.setAdapter(CustomOrderGoodsAdapter(holder?.context!!, groupData.goodsList))
        // A tap on any goods line opens the same detail page as the row, whichever line is tapped.
        myListView?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(v: AdapterView<*>?, g: View?, p: Int, l: Long) {
                toOrderDetail(holder?.context, data?.orderNo ?: "")
            }

        })
        // Both fields show payPrice with a yen sign; for example, a payPrice of 88.5 gives
        // "¥88.5".
        holder?.setText(R.id.order_group_item_money, "¥" + groupData.payPrice)
        holder?.setText(R.id.order_group_item_refund_pay, "¥" + groupData.payPrice)
        //拼团成员成员
        val memberList: MyRecyclerView? = holder?.getView(R.id.order_group_item_member) as MyRecyclerView?
        memberList?.setLayoutManager(
            LinearLayoutManager(
                holder?.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        memberList?.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                toOrderDetail(holder?.context, data?.orderNo ?: "")
            }

        })
        memberList?.setAdapter(GroupMemberAdapter(holder?.context!!, groupData.memberList))
        // Returning false leaves the event unconsumed, so the list still scrolls. Only a lift with
        // the list at rest, a tap, opens the detail page; a drag is still dragging then.
        memberList?.setOnTouchListener(object : OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action== MotionEvent.ACTION_UP && memberList?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    toOrderDetail(holder?.context, data?.orderNo ?: "")
                }
                return false
            }
        })



        //用户操作
        val showOne = holder?.getView(R.id.order_group_item_bntone) as TextView?
        val showTwo = holder?.getView(R.id.order_group_item_bnttwo) as TextView?
        showTwo!!.setTextColor(Color.parseColor("#075DB7"))
        showTwo.setBackgroundResource(R.drawable.driv_order_bnt_blue_bg)
        // Status 0: cancel and pay. Status 1: cancel and share. Status 3: buy again only. Status
        // 4: after-sales service and delete. Status 5: delete only. Any other status hides both
        // buttons.
        if (groupData.status === 0) {
            showOne?.setText("取消订单")
            showOne?.visibility = View.VISIBLE
            showTwo.visibility = View.VISIBLE
            showTwo.setText("去支付")
        }else if (groupData.status === 1) {
            showOne?.setText("取消订单")
            showOne?.visibility = View.VISIBLE
            showTwo.visibility = View.VISIBLE
            showTwo.setText("去分享")
        } else if (groupData.status === 3){
            showOne?.setText("再次购买")
            showOne?.visibility = View.VISIBLE
            showTwo.visibility = View.GONE
        } else if (groupData.status === 4) {
            showOne?.setText("售后服务")
            showOne?.visibility = View.VISIBLE
            showTwo.visibility = View.VISIBLE
            showTwo.setText("删除订单")
            showTwo.setTextColor(Color.parseColor("#333333"))
            showTwo.setBackgroundResource(R.drawable.driv_order_bnt_gray_bg)
        }else if (groupData.status === 5) {
            showOne?.setText("删除订单")
            showOne?.visibility = View.VISIBLE
            showTwo.visibility = View.GONE
        } else {
            showOne?.visibility = View.GONE
            showTwo.visibility = View.GONE
        }


        holder?.setOnClickListener(R.id.order_group_item_callshop, object : OnClickListener{
            override fun onClick(v: View?) {
                if (listener != null)listener?.onCallPhone(data?.callPhone)
            }
        })
        holder?.setOnClickListener(R.id.order_group_item_bntone, object : OnClickListener{
            override fun onClick(v: View?) {
                // Type 0 means no action: it maps status 0 or 1 to 1, status 3 to 2, status 4 to 3
                // and status 5 to 4, so every button label has a non-zero type.
                var type = 0
                if (groupData.status === 0) type = 1
                if (groupData.status === 1) type = 1
                if (groupData.status === 3) type = 2
                if (groupData.status === 4) type = 3
                if (groupData.status === 5) type = 4
                if (type > 0) {
                    if (listener != null) {
                        // orderNo!! throws if the order has no number; the shop phone is passed
                        // along with the action.
                        listener?.onAction(1, type, data!!.orderNo!!, data.callPhone)
                    }
                }
            }

        })
        holder?.setOnClickListener(R.id.order_group_item_bnttwo, object : OnClickListener{
            override fun onClick(v: View?) {
                // Status 0 starts payment, and status 1, whose label reads "share", opens the
                // detail page. Every other status is checked against showState instead, and a
                // value of 4 sends action type 4 with an empty phone.
                if (groupData.status === 0) {
                    toPay(data!!)
                }else if (groupData.status === 1) {
                    toOrderDetail(holder?.context, data?.orderNo ?: "")
                } else if (data!!.showState === 4) {
                    if (listener != null) {
                        listener?.onAction(1, 4, data!!.orderNo!!, "")
                    }
                }
            }

        })

        // A tap on the rest of the row opens the detail page as well.
        holder?.itemView?.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                toOrderDetail(holder?.context, data?.orderNo ?: "")
            }
        })
    }

    /**
     * 跳转到订单详情页面
     */
    private fun toOrderDetail(context: Context?, orderNo: String) {
        // orderNo may be empty, because callers pass "" when the order has no number.
        OrderInfoActivity.toOrderInfo(context, OrderTypes.GROUP_TYPE, orderNo)
    }

    private fun toPay(data: CustomOrderData) {
        // For example, 1000 × 60 × 30 = 1,800,000 ms, as a Long.
        val downTime: Long = 1000 * 60 * 30 //半小时
        val payData = PayOrderData()
        payData.downTime = downTime
        payData.orderCode = data.orderNo ?: ""
        payData.orderType = 3
        // Falls back to the literal "店铺名称" (shop name) when vendorName is null, and the body text
        // below reuses that fallback.
        payData.shopName = data.vendorName ?: "店铺名称"
        // The price in yuan becomes the nearest fen. For example, "12.50" becomes 1250.
        payData.orderAmount = PriceUntil.strToDouble("" + data.payPrice).toLong()
        // Reads "pay merchant <shop> the amount of <payPrice> yuan"; for example, shop A with
        // price 20 gives "向商家A支付金额为20元".
        val body =
            "向商家" + payData.shopName + "支付金额为" + data.payPrice + "元"
        // fastjson turns this map into a JSON object string carrying payChannel "3", orderNo and
        // body; a HashMap keeps no key order.
        val otherParam: MutableMap<String, String> = java.util.HashMap()
        otherParam["payChannel"] = "3"
        otherParam["orderNo"] = data.orderNo ?: ""
        otherParam["body"] = body

        // With no listener, the built payment data is dropped and nothing happens.
        if (listener != null)listener?.onPay(payData, JSON.toJSONString(otherParam))
    }

}
