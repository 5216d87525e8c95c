/*
 * Hosts AddReportFragment and sets the screen title; other screens open it through toReport with
 * the order number to report.
 */
package com.valvanor.fjjhclient.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class AddReportActivity:CustomActivity(){
    override fun getFragment(): BaseFragment {
        return AddReportFragment()
    }

    companion object{

        /**
         * Puts orderNo into the intent extras for AddReportFragment to read; a null context starts
         * nothing.
         */
        fun toReport(mActivity: Context?, orderNo: String) {
            val intent = Intent(mActivity, AddReportActivity::class.java)
            intent.putExtra("orderNo",orderNo)
            mActivity?.startActivity(intent)
        }

    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("举报")
    }

}
