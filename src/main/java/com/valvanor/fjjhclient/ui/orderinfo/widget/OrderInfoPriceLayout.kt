/*
 * Inflates a price section for an order and fills it for one of two order types: a custom-order
 * block with goods price, optional coupon and total, or a group-order block whose sub-panel
 * depends on the order status. setOrderType stores the type and reveals the matching block, and
 * setOrderInfo then branches on that stored type, so the type must be set first. If the type
 * matches neither constant, nothing is filled. Button taps are not handled here; each is turned
 * into a PriceActionType and passed to the single registered listener.
 */
package com.valvanor.fjjhclient.ui.orderinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.GroupMemberAdapter
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.untils.PriceUntil
import kotlinx.android.synthetic.main.layout_orderinfo_price.view.*

class OrderInfoPriceLayout : LinearLayout {

    // Stays null until setOnclickListener is called, and taps made before then are dropped.
    private var actionListener: PriceActionListener? = null
    private var orderType: Int = 0
    private var orderInfo : OrderInfoData? = null

    // Inflating with this as the root attaches the layout's views, so the synthetic view
    // references used in initLayout resolve only after this line.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_orderinfo_price, this)
        initLayout()
    }

    private fun initLayout() {
        // Two call-shop buttons and two detail buttons share action values, so the listener cannot
        // tell which block was tapped.
        orderinfo_price_call.setOnClickListener {
            actionListener?.priceAction(PriceActionType.ACTION_CALLSHOP)
        }

        orderinfo_price_group1_bnt.setOnClickListener {
            actionListener?.priceAction(PriceActionType.ACTION_DETAIL)
        }

        orderinfo_price_group2_callshop.setOnClickListener {
            actionListener?.priceAction(PriceActionType.ACTION_CALLSHOP)
        }

        orderinfo_price_group2_callplat.setOnClickListener {
            actionListener?.priceAction(PriceActionType.ACTION_CALLSERVER)
        }

        orderinfo_price_group2_bnt.setOnClickListener {
            actionListener?.priceAction(PriceActionType.ACTION_DETAIL)
        }
    }

    // This only sets views to VISIBLE; the block for the other type keeps whatever visibility the
    // layout gave it.
    fun setOrderType(orderType: Int) {
        this.orderType = orderType
        if(orderType == OrderTypes.CUSTOM_TYPE){
            orderinfo_price_custom.visibility = View.VISIBLE
        }else if(orderType == OrderTypes.GROUP_TYPE){
            orderinfo_price_group.visibility = View.VISIBLE
        }
    }

    fun setOrderInfo(orderInfo: OrderInfoData) {
        this.orderInfo = orderInfo

        // The argument is non-null, so this block always runs.
        this.orderInfo?.let {
            when(orderType){
                OrderTypes.CUSTOM_TYPE -> {setCustomOrderPrice()}
                OrderTypes.GROUP_TYPE -> {setGroupOrderPrice()}
            }
        }
    }

    private fun setCustomOrderPrice(){
        // The custom prices are concatenated as they are, whereas the group prices pass through
        // PriceUntil.douToStr.
        orderinfo_price_goodsprice.text = "¥ "+orderInfo!!.realOriginalPrice
        // The coupon row appears only for a positive amount: "0" hides it, and "5" shows "-¥ 5".
        if (orderInfo!!.realCouponAmount != null && (orderInfo!!.realCouponAmount!!.toDouble() > 0)) {
            orderinfo_price_coupon.visibility = View.VISIBLE
            orderinfo_price_couponprice.text = "-¥ ${orderInfo!!.realCouponAmount}"
        }else{
            orderinfo_price_coupon.visibility = View.GONE
        }
        orderinfo_price_allprice.text = "¥ ${orderInfo!!.realPayPrice}"
    }


    private fun setGroupOrderPrice(){
        // Only status 1 shows the first group panel; every other status, null included, takes the
        // else branch.
        when(orderInfo!!.status){
            1 ->{//开团中
                orderinfo_price_group1.visibility = View.VISIBLE
                orderinfo_price_group2.visibility = View.GONE

                // The template turns a null payPrice into the text "null" before douToStr sees it.
                orderinfo_price_group1_price.text = "￥"+PriceUntil.douToStr("${orderInfo?.payPrice}")
            }
            else ->{//其他
                orderinfo_price_group1.visibility = View.GONE
                orderinfo_price_group2.visibility = View.VISIBLE


                // Each call sets a fresh horizontal layout manager and a new adapter for the
                // current member list.
                orderinfo_price_group2_member?.let {
                    it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                orderinfo_price_group2_member?.let {
                    it.adapter =
                        GroupMemberAdapter(
                            context,
                            orderInfo!!.getMemberList()
                        )

                }

                orderinfo_price_group2_money.text = "￥"+ PriceUntil.douToStr("${orderInfo?.payPrice}")

                // The detail button is hidden for status 0 or 5, or when there is no activity id.
                // For example, status 2 with an id shows it.
                if(orderInfo!!.status == 0 || orderInfo!!.status == 5 || orderInfo?.groupBuyActivityId.isNullOrEmpty()){
                    orderinfo_price_group2_bnt.visibility = View.GONE
                }else{
                    orderinfo_price_group2_bnt.visibility = View.VISIBLE
                }

            }
        }
    }

    // Replaces any earlier listener.
    fun setOnclickListener(actionListener: PriceActionListener) {
        this.actionListener = actionListener
    }

    interface PriceActionListener {
        fun priceAction(actionType: PriceActionType)
    }

    enum class PriceActionType {
        ACTION_CALLSHOP,
        ACTION_CALLSERVER,
        ACTION_DETAIL
    }
}
