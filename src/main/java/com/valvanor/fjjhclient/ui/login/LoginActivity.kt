/*
 * Login screen host: the base activity shows a LoginFragment, and initCreate hides the shared
 * title bar after the base setup.
 */
package com.valvanor.fjjhclient.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity

class LoginActivity:CustomActivity() {
    override fun getFragment(): BaseFragment =LoginFragment()

    companion object{
        /**
         * 去登录
         */
        fun toLogin(context: Context?, tWings: Int = 0){
            val intent=Intent(context, LoginActivity::class.java)
            // The extra defaults to 0 when callers omit tWings.
            intent.putExtra("tWings",tWings)
            // With a null context the safe call skips startActivity, so nothing opens.
            context?.startActivity(intent)
        }
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        // Runs after super.initCreate so the hide happens once base setup is done.
        findViewById<LinearLayout>(R.id.base_title_bar).visibility=View.GONE
    }
}
