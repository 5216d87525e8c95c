/*
 * Screen that hosts the refund request form: toAddRefund launches it with the order number stored
 * as the "orderNo" extra, getFragment supplies an AddRefundFragment as its content, and initCreate
 * sets the title after the base setup.
 */
package com.valvanor.fjjhclient.ui.refund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

/**
 *
 * 订单退款
 */
class AddRefundActivity : CustomActivity() {
    companion object {
        /**
         *
         * @param orderNo 订单id
         */
        fun toAddRefund(context: Context?, orderNo: String) {
            val mintent = Intent(context, AddRefundActivity::class.java)
            mintent.putExtra("orderNo", orderNo)
            // With a null context the intent is still built, but no activity is started.
            context?.startActivity(mintent)
        }
    }


    override fun getFragment(): BaseFragment {
        return AddRefundFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("申请退款")
    }
}
