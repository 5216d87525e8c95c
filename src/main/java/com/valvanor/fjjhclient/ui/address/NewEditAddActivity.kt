/*
 * Hosts NewOrEditAddFragment under a fixed title. back() hands the back press to the fragment's
 * back(false). newOrEditAddress starts the screen for a result, passing type, shopId and money as
 * extras.
 */
package com.valvanor.fjjhclient.ui.address

import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

/**
 * desc   : 添加/编辑 收货地址
 */
class NewEditAddActivity :CustomActivity(){

    override fun getFragment(): BaseFragment {
        return  NewOrEditAddFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setExtra()
    }

    /**
     * desc   : 设置标题
     */
    private fun setExtra() {
        setTitile("收货地址")
    }

    /**
     * desc   : 重写返回
     */
    override fun back(): Boolean {
        (frag as NewOrEditAddFragment).back(false)
        // Returning false leaves closing the screen to the fragment's back handling.
        return false
    }

    companion object {
        /**
         * desc   : 创建/更改收货地址
         */
        fun newOrEditAddress(frag: BaseFragment, type: Int, shopId: Long, money: String) {
            val intent = Intent(frag.context, NewEditAddActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("shopId", shopId)
            intent.putExtra("money", money)
            // The result comes back to frag's onActivityResult under request code 1001.
            frag.startActivityForResult(intent, 1001)
        }
    }

}
