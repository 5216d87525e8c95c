/*
 * Shows the result of a payment, using a PayOrderData passed in the fragment arguments, and offers
 * two buttons: one back to the main screen and one on to the order. initView reads the data first,
 * then initData wires the buttons and fills the views, so the handlers and setInfo all read the
 * same payResult. Only payResult 1 counts as a payment awaiting confirmation. The status text,
 * icon, colour and three detail views switch together between that state and the failure state.
 */
package com.valvanor.fjjhclient.ui.pay

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.ui.orderlist.OrderListActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.views.onNoDoubleClick

class PayResultFragment : CustomFragment() {

    private var payResult:PayOrderData?=null

    override fun initView() {
        // The arguments must hold a PayOrderData under "payResult", because the cast is
        // non-nullable. The field is filled before super.initView() runs.
        payResult=arguments?.getSerializable("payResult") as PayOrderData
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        setInfo(false)
    }

    private fun initListener() {

        requireView().findViewById<TextView>(R.id.payresult_tomain).onNoDoubleClick {
            MainActivity.toMain(context, 0)
        }

        requireView().findViewById<TextView>(R.id.payresult_toorder).onNoDoubleClick {
            // orderType 4 opens the order list instead of a single order. 3 opens the group order
            // details, and any other value, null included, opens the custom order details with an
            // empty code if none is set.
            if (payResult?.orderType == 4) {
                OrderListActivity.toOrderList(context, 2,0)
            } else {
                var orderType = OrderTypes.CUSTOM_TYPE
                if (payResult?.orderType == 3) {
                    orderType = OrderTypes.GROUP_TYPE
                }
                OrderInfoActivity.toOrderInfo(context, orderType, payResult?.orderCode?:"")
            }

        }
    }

    private fun setInfo(isok: Boolean) {
        // Only payResult 1 takes this branch. Any other value, or a null payResult, shows the
        // failure text and icon.
        if(payResult?.payResult==1) {
            requireView().findViewById<TextView>(R.id.payresult_tv).text ="订单支付待确认"
            SimpleLoader.loadLocalImage(
                requireView().findViewById<AppImageView>(R.id.payresult_img),
                R.mipmap.pay_oks,
                R.mipmap.default_img
            )
            requireView().findViewById<LinearLayout>(R.id.payresult_price_linear).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.payresult_tv).setTextColor(Color.parseColor("#FF1AC723"))
            requireView().findViewById<View>(R.id.payresult_line).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.payresult_mess_linar).visibility=View.VISIBLE

        }else{
            requireView().findViewById<TextView>(R.id.payresult_tv).text ="订单支付失败，请重新支付"
            SimpleLoader.loadLocalImage(
                requireView().findViewById<AppImageView>(R.id.payresult_img),
                R.mipmap.pay_errs,
                R.mipmap.default_img
            )
            // INVISIBLE keeps the hidden views' space in the layout, so the page does not shift
            // between the two states.
            requireView().findViewById<LinearLayout>(R.id.payresult_price_linear).visibility=View.INVISIBLE
            requireView().findViewById<TextView>(R.id.payresult_tv).setTextColor(Color.parseColor("#FF454552"))
            requireView().findViewById<View>(R.id.payresult_line).visibility=View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.payresult_mess_linar).visibility=View.INVISIBLE
        }
        var number: String
        // The amount is made into a string before the check, and "0" is formatted instead when
        // AppUntil.isStrNull rejects it.
        if (AppUntil.isStrNull((payResult?.orderAmount).toString() + "")) {
            number = "0"
        } else {
            number = (payResult?.orderAmount).toString() + ""
        }
        var price: String
        price = PriceUntil.douToStr(number)
        requireView().findViewById<TextView>(R.id.payresult_price).text ="$price"
        // The same formatted price fills both the price row and the total, and the total gets a
        // yuan sign in front.
        requireView().findViewById<TextView>(R.id.payresult_all_price).text ="￥${price}"

    }

    override fun isCanShowStutus(): Boolean= false

    override fun getContentId(): Int= R.layout.fragmnet_payresult

    override fun isNeedRefload(): Boolean=false


}
