/*
 * Opens the redemption-record screen: the base activity hosts MyWineListFragment, and this class
 * only sets the title. toList is the static launcher used by the wine library's list button.
 */
package com.valvanor.fjjhclient.ui.wine

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class MyWineListActivity : CustomActivity() {

    override fun getFragment(): BaseFragment = MyWineListFragment()

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("兑换记录")
    }

    companion object {
        /**
         * 跳转兑换记录
         *
         * @param context
         */
        @JvmStatic
        fun toList(context: Context?) {
            val intent = Intent(context, MyWineListActivity::class.java)
            // A null context leaves the intent unused, and nothing starts.
            context?.startActivity(intent)
        }
    }
}
