/*
 * Hosts EvaluateFragment under a fixed title. toEva starts it with the order number under
 * "orderNo", the key the fragment reads from its arguments.
 */
package com.valvanor.fjjhclient.ui.evaluate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class EvaluateActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return EvaluateFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("评价")
    }

    companion object{
        /**
         * With a null context nothing starts, since startActivity is reached only through ?..
         */
        fun toEva(context: Context?, orderNo: String) {
            val intent = Intent(context,EvaluateActivity::class.java)
            intent.putExtra("orderNo",orderNo)
            context?.startActivity(intent)
        }
    }
}
