/*
 * Hosts DrivingHomeFragment in a CustomActivity titled "代驾", and gives other screens a static
 * launcher for it.
 */
package com.valvanor.fjjhclient.ui.driving

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class DrivingHomeActivity : CustomActivity() {
    override fun getFragment(): BaseFragment = DrivingHomeFragment()


    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("代驾")
    }

    companion object{
        /**
         * Builds a plain explicit intent with no extras, so the screen always opens empty.
         */
        fun toDrivingHome(c: Context?){
            val intent: Intent = Intent(c,DrivingHomeActivity::class.java);
            c?.startActivity(intent);
        }
    }
}
