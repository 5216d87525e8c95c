/*
 * Hosts the order-confirmation flow for three order types and is keyed by the "showType" extra.
 * toOrder starts it with "extraData" and "showType". getFragment then picks the fragment for the
 * type, and initCreate styles the title bar to match. Item choices from the select dialog are
 * forwarded to the hosted BaseConfirmFragment.
 */
package com.valvanor.fjjhclient.ui.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.ui.select.BaseSelectDialog

class ConfirmOrderActivity : CustomActivity(), BaseSelectDialog.SubSelectDialogListener {

    companion object {

        /**
         * twngType is stored under "showType", the key that both getFragment and initCreate read.
         * If context is null, nothing is started.
         */
        fun toOrder(context: Context?, twngType: Int, extraData: ConfirmExtraData) {
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            intent.putExtra("extraData", extraData)
            intent.putExtra("showType", twngType)
            context?.startActivity(intent)
        }
    }

    //选择对话框的选择回调
    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        (frag!! as BaseConfirmFragment).onItemSelect(selectType, selectId, selectMony)
    }

    override fun getFragment(): BaseFragment? {
        // Type 1 gives the regular order, 2 gives the merchant payment, and 3 gives the group
        // order. A missing or unknown type (default 0) yields null.
        return if (intent.getIntExtra("showType", 0) == 1) {
            ConfirmOrderFragment()
        } else if (intent.getIntExtra("showType", 0) == 2) {
            FaceOrderFragment()
        } else if (intent.getIntExtra("showType", 0) == 3) {
            GroupConfirmFragment()
        } else {
            null
        }
    }

    override fun initCreate(mSavedInstanceState: Bundle?) {
        super.initCreate(mSavedInstanceState)
        val showType = intent.getIntExtra("showType", 0)
        // Types 1 and 3 get a coloured bar with white title, a white back icon and no divider
        // line. Type 2 only sets its title.
        if (showType == 1) {
            setTitile("订单确认")
            setBarBgColor(R.color.app_main_blue)
            setTitileColor(R.color.app_main_white)
            setBackRes(R.mipmap.back_white)
            val viewById = findViewById<View>(R.id.base_title_line)
            viewById.visibility=View.GONE
        } else if (showType == 2) {
            setTitile("向商家付款")
        } else if (showType == 3) {
            setTitile("送货上门")
            setBarBgColor("#F8421D")
            setTitileColor(R.color.app_main_white)
            setBackRes(R.mipmap.back_white)
            val viewById = findViewById<View>(R.id.base_title_line)
            viewById.visibility=View.GONE
        }
    }
}
