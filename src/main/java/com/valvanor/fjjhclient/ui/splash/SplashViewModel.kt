/*
 * Reads the app's version name through ToolUntil, using the application context of the base view
 * model.
 */
package com.valvanor.fjjhclient.ui.splash

import android.app.Application
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.net.BaseViewModel

class SplashViewModel(context: Application) : BaseViewModel(context) {
    /**
     * 获取版本信息
     */
    fun getVersionInfo(){
        ToolUntil.getVersionName(context!!.applicationContext)
    }
}
