/*
 * Hosts the payment fragment and, when the user leaves, opens the order details for the same order
 * before closing itself. toPay packs the order data and a payment string into the starting intent.
 * back reads the order code and type from the hosted fragment, so frag must be the
 * PayOrderFragment that getFragment returns.
 */
package com.valvanor.fjjhclient.ui.pay

import android.content.Context
import android.content.Intent
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import java.io.Serializable

class PayOrderActivity: CustomActivity() {
    override fun getLayoutId(): Int {
        return R.layout.app_fragment
    }

    override fun defaultSetting() {

    }

    override fun getFragment(): BaseFragment {
       return PayOrderFragment()
    }

    /**
     * Opens the order details first, then finishes this screen, and returns false.
     */
    override fun back(): Boolean {
        toOrderDetail()
        finish()
        return false
    }

    private fun toOrderDetail() {
        val orderCode=(frag as PayOrderFragment).orderCode
        // Order type 3 maps to group order details. Any other value maps to custom details,
        // including -1 when the fragment has no data.
        val orderFrom=if((frag as PayOrderFragment).orderType==3) OrderTypes.GROUP_TYPE else OrderTypes.CUSTOM_TYPE
        OrderInfoActivity.toOrderInfo(this,orderFrom,orderCode)
    }

    companion object{
        fun toPay(context: Context?,payData:PayOrderData,payStr:String){
           val i=Intent(context, PayOrderActivity::class.java)
           // The cast selects the Serializable overload of putExtra. If PayOrderData does not
           // implement Serializable, the cast throws.
           i.putExtra("payData",payData as Serializable)
           i.putExtra("payStr",payStr)
           // With a null context, nothing is started.
           context?.startActivity(i)
        }

    }
}
