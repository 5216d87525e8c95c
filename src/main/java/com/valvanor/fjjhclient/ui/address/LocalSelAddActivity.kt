/*
 * Hosts the address search screen: getFragment supplies LocalSelAddFragment, initCreate sets the
 * title, and toAmapSear starts it for a result with request code 100 and a fromType extra.
 */
package com.valvanor.fjjhclient.ui.address

import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

/**
 * 搜索新增地址
 */
class LocalSelAddActivity :CustomActivity(){

    override fun getFragment(): BaseFragment {
        return LocalSelAddFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("选择收货地址")
    }

    override fun back(): Boolean {
        // The soft keyboard is hidden before finish() closes the screen.
        hideSoftKeyBoard()
        finish()
        return false
    }
    companion object {
        /**
         * desc   : 搜索新增地址
         */
        fun toAmapSear(fragment: BaseFragment, fromType: Int) {
            val intent = Intent(fragment.context, LocalSelAddActivity::class.java)
            intent.putExtra("fromType", fromType)
            // The result arrives in the calling fragment's onActivityResult under request code
            // 100; LocalSelAddFragment sets RESULT_OK with an "item" extra.
            fragment.startActivityForResult(intent,100)
        }
    }

}
