/*
 * Sets the screen title to the settings label and hosts SettingFragment, which CustomActivity gets
 * through getFragment. toSetting starts the screen from a given context.
 */
package com.valvanor.fjjhclient.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class SettingActivity: CustomActivity() {

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("设置")
    }

    override fun getFragment(): BaseFragment? {
    return SettingFragment()
    }

    companion object {
        fun  toSetting(context: Context){
            context.startActivity(Intent(context,SettingActivity::class.java))
        }
    }
}
