/*
 * Opens HomeSpecialFragment under the title "活动". toHomeSpec is the launcher and carries the
 * caller's type in the intent extra "type".
 */
package com.valvanor.fjjhclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class HomeSpecialActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return HomeSpecialFragment()
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("活动")
    }

    companion object {
        fun toHomeSpec(context: Context?, type: Int) {
            val intent = Intent(context, HomeSpecialActivity::class.java)
            intent.putExtra("type", type)
            // With a null context the intent is still built, but nothing starts, because
            // startActivity is reached only through the safe call.
            context?.startActivity(intent)
        }
    }

}
