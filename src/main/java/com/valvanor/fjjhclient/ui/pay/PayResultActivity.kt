/*
 * Hosts the payment result fragment under the title "支付结果" with the title divider hidden.
 * toPayResult starts it, passing the order data under the "payResult" key.
 */
package com.valvanor.fjjhclient.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.PayOrderData
import java.io.Serializable

class PayResultActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
       return PayResultFragment()
    }

    companion object{
        fun toPayResult(context: Context,payResult:PayOrderData){
            val i=Intent(context,PayResultActivity::class.java)
            // The cast selects the Serializable overload of putExtra.
            i.putExtra("payResult",payResult as Serializable)
            context.startActivity(i)
        }
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        // Runs after super.initCreate. That call must already have set a layout containing
        // base_title_line, or this lookup yields null and the line throws.
        findViewById<View>(R.id.base_title_line).visibility= View.GONE
        setTitile("支付结果")
    }
}
