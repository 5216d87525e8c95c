/*
 * Hosts a WebFragment under a title bar, taking its title and back behaviour from the WebData
 * passed in the intent under "params". initCreate must run before defaultSetting, which
 * dereferences params with a non-null assertion. Both the title arrow and the hardware back key
 * step back through the page history when the fragment can, and otherwise call back().
 */
package com.valvanor.fjjhclient.ui.appweb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.WebData
import com.valvanor.fjjhclient.views.onNoDoubleClick

class WebActivity:CustomActivity() {
    var params :WebData?=null
    override fun getFragment(): BaseFragment {
        return WebFragment()
    }

    override fun initCreate(bundle: Bundle?) {
       // Casting a missing extra to the non-null WebData throws, so this screen needs a "params"
       // extra, as toWeb supplies.
       params=intent.getSerializableExtra("params") as WebData
        setTitile(params!!.titleName)
    }
    override fun defaultSetting() {
        findViewById<ImageView>(R.id.base_title_back).onNoDoubleClick {
            // With isBack set, the arrow calls back() without checking page history; onKeyDown
            // below ignores isBack.
            if (params!!.isBack){
                back()
            }else{
                if ((frag as WebFragment).canGoBack()){
                    (frag as WebFragment).back()
                }else{
                    back()
                }
            }
        }
    }
    /**
     * 判断是否退出app
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var res=false
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // The key counts as handled when the page went back; otherwise the result is whatever
            // back() returns.
            res=when((frag as WebFragment).canGoBack()){
                true->{
                    (frag as WebFragment).back()
                    true
                }
                else->{
                    back()
                }
            }
           return res
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
    companion object{
        /**
         * Only titleName and url are set, and a null context skips the launch through the safe
         * call.
         */
        fun toWeb(context: Context?,name:String,url:String){
            var data=WebData()
            data.titleName=name
            data.url=url
            var i=Intent(context, WebActivity::class.java)
            i.putExtra("params",data)
            context?.startActivity(i)
        }
    }
}
