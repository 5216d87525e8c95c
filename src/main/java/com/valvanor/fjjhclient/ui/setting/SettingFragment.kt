/*
 * Lets the user view and clear the cache, open the About screen, and log out after a confirm
 * dialog. initData fills in the cache size and wires up the rows. onResume shows the log out
 * button only while the user is logged in. Logging out clears stored login data, ends the IM
 * session and finishes the host activity.
 */
package com.valvanor.fjjhclient.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvanor.applib.until.DataCleanUntil
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.chat.manager.ImManager
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.untils.AppUntil

class SettingFragment: CustomFragment() {

    override fun getContentId(): Int {
       return R.layout.fragment_setting
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
       val caluNum= DataCleanUntil.getTotalCacheSize(context)
        requireView().findViewById<TextView>(R.id.setting_count).text=caluNum
        requireView().findViewById<TextView>(R.id.setting_out).setOnClickListener({ showOutToast()})
        requireView().findViewById<RelativeLayout>(R.id.setting_about).setOnClickListener({ AboutActivity.toAbout(requireContext())})
        requireView().findViewById<RelativeLayout>(R.id.setting_clear).setOnClickListener({ clearDatas()})
    }

    private fun clearDatas() {
        DataCleanUntil.clearAllCache(context)
        // After clearing, the label is set to "0K" instead of measuring the cache again.
        requireView().findViewById<TextView>(R.id.setting_count).text="0K"
    }

    private fun loginOut(){
     // If the user is not logged in, a toast is shown and nothing is cleared.
     if(AppUntil.isLogin()){
        loginOutOk()
     }else{
         toast("您没有登录!")
     }
    }

    private fun loginOutOk(){
        // The stored token, user id, name and login info are overwritten with empty strings or 0.
        SpUtils.encode("token","")
        SpUtils.encode("uId",0)
        SpUtils.encode("userName","")
        SpUtils.encode("loginInfoStr","")
        ImManager.imManager.imLoginout()
        // Closes the activity that hosts this fragment once logout is done.
        root().finish()
    }

    private fun showOutToast(){
       val dialog= BackDialog(requireContext(),BackDialog.BackListener {
           when(it){
               // Only dialog result 2 logs out; any other result is ignored here.
               2->{
                    loginOut()
               }
           }
       },"是否退出示例商城登录?","否","是")
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so the button follows the login state each time the
        // screen returns.
        if(!AppUntil.isLogin()){
            requireView().findViewById<TextView>(R.id.setting_out).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.setting_out).visibility=View.VISIBLE
        }
    }
}
