/*
 * Hosts ShopIntroduceFragment under a fixed title. toIntroduce starts the screen with the shop id
 * in the "shopId" extra.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class ShopIntroduceActivity : CustomActivity() {

    companion object {
        fun toIntroduce(context: Context?, shopId: Long) {
            // A null context returns without starting anything.
            context ?: return
            val intent = Intent(context, ShopIntroduceActivity::class.java)
            intent.putExtra("shopId", shopId)
            context?.startActivity(intent)
        }
    }

    override fun getFragment(): BaseFragment {
        return ShopIntroduceFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("店铺简介")
    }
}
