/*
 * Shows a SelectSiteFragment inside the CustomActivity shell with a fixed title; the companion
 * launcher opens it from a fragment with an integer fromType extra.
 */
package com.valvanor.fjjhclient.ui.site

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class SelectSiteActivity: CustomActivity() {
    companion object {
        fun toSelectSite(fragment: Fragment, fromType: Int = 0) {
            val intent = Intent(fragment.context, SelectSiteActivity::class.java)
            // Code reading this extra must use the same "fromType" key; callers that omit the
            // argument send 0.
            intent.putExtra("fromType",fromType)
            fragment.startActivity(intent)
        }
    }

    /**
     * Each call returns a new SelectSiteFragment instance.
     */
    override fun getFragment(): BaseFragment {
        return SelectSiteFragment()
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("选择收货地址")
    }

}
