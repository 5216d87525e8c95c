/*
 * Opens a screen titled for the panorama, with ShopOverallFragment as its content. Callers use
 * toOver, which puts the shop id into the intent under "shopId", the same key the fragment reads
 * from its arguments.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

/**
 * 全景
 * @Package com.valvanor.fjjhclient.ui.introduce
 */
class ShopOverallActivity :CustomActivity(){

    override fun getFragment(): BaseFragment {
        return ShopOverallFragment()
    }

    override fun initCreate(saveInstanceState: Bundle?) {
        super.initCreate(saveInstanceState)
        setTitile("全景")
    }

    companion object{
        fun toOver(context: Context?,shopId :Long){
            val intent = Intent(context,ShopOverallActivity::class.java)
            intent.putExtra("shopId",shopId)
            context?.startActivity(intent)
        }
    }
}
