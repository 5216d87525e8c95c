/*
 * Hosts ReportInfoFragment, which shows the details of a submitted report, and sets its title.
 */
package com.valvanor.fjjhclient.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class ReportInfoActivity:CustomActivity(){
    override fun getFragment(): BaseFragment {
        return ReportInfoFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("举报详情")
    }

    companion object{

        /**
         * Passes orderNo in the extras; nothing starts when the context is null.
         */
        fun toReport(mActivity: Context?, orderNo: String) {
            val intent = Intent(mActivity, ReportInfoActivity::class.java)
            intent.putExtra("orderNo",orderNo)
            mActivity?.startActivity(intent)
        }

    }
}
