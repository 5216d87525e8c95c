/*
 * Hosts HomeActInfoFragment as the event-coupon screen, with the right-side control visible and
 * sharing turned on. It builds the share data from the event info the fragment has loaded.
 */
package com.valvanor.fjjhclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ShareData

class HomeActInfoActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return HomeActInfoFragment()
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setRightVis(View.VISIBLE)
        setTitile("活动优惠")
    }

    override fun isShare(): Boolean {
        return true
    }

    override fun getShareParams(): ShareData? {
        // The casts rely on getFragment returning HomeActInfoFragment. The target path is set
        // before the description check. The result is null whenever the event name is empty,
        // including before any info has loaded, because getDesc then returns "".
        val shareInfo = (frag as HomeActInfoFragment).getShareInfo()
        shareInfo?.targetUrl = "/pages/main/coupon/NewActivities/ActivityDetail"
        val desc = (frag as HomeActInfoFragment).getDesc()
        return if (desc.isEmpty()) null
        else {
            shareInfo?.summary = desc
            shareInfo
        }
    }

    companion object {
        fun toHomeActInfo(context: Context?) {
            val intent = Intent(context, HomeActInfoActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
