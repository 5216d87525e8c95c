/*
 * Hosts the wine-library screen: the base activity shows the fragment from getFragment, and this
 * class sets the title and turns sharing on. getShareParams supplies the share data, and the
 * fragment's share button calls toShareAction. toWine is the static launcher that other screens
 * call.
 */
package com.valvanor.fjjhclient.ui.wine

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ShareData

class MyWineActivity : CustomActivity() {

    override fun getFragment(): BaseFragment = MyWineFragment()

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("我的酒库")
    }

    companion object {
        /**
         * 跳转我的酒库
         *
         * @param context
         */
        @JvmStatic
        fun toWine(context: Context?) {
            val intent = Intent(context, MyWineActivity::class.java)
            // With a null context the intent is built but never started, so the call does nothing.
            context?.startActivity(intent)
        }
    }

    override fun getShareParams(): ShareData?
    = ShareData(
        "样例商城"
        ,""
        ,"/pages/wineLibrary/libraryList/libraryList?redRain=redRain&fromUrl=shareUrl"
        ,"https://static.example/share/bg.png"
    )

    override fun isShare(): Boolean {
        return true
    }
}
