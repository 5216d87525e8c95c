/*
 * Application subclass that sets the base class's debug flags and then, at startup, installs a VM
 * policy and builds the OSS upload helper from a stored token. It also starts the IM manager,
 * registers the LoadSir default callback and registers an activity lifecycle statistics callback.
 */
package com.valvanor.fjjhclient

import android.os.StrictMode
import com.alibaba.sdk.android.oss.common.OSSLog
import com.valvanor.applib.AppAppliction
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.loadsir.core.LoadSir
import com.valvanor.applib.until.OssUpUntil
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.callback.OtherCallBack
import com.valvanor.fjjhclient.chat.manager.ImManager
import com.valvanor.fjjhclient.chat.utils.StatisticActivityLifecycleCallback
import com.valvanor.fjjhclient.constance.Constance

class Apps : AppAppliction() {

    override fun onCreate() {
        // These two are assigned before super.onCreate(), so the base onCreate already sees the
        // new values.
        isDebug = false
        apptest = 1
        super.onCreate()
        setCamera()
        initOss()
        // 建议在`APP`启动的时候初始化
        ImManager.imManager.initTIM(this)
        initLoadSir()
        registerActivityLifecycleCallbacks(StatisticActivityLifecycleCallback())
    }

    private fun initOss() {
        OSSLog.disableLog()
        // The token defaults to empty when nothing is stored, and the helper is built with
        // whatever token is saved at launch.
        val token = SpUtils.decodeString("token", "")
        ossHelper = OssUpUntil.getInstance().init(this, Constance.endPoint, Constance.bucketName, Constance.tokenUrl, token)
    }

    /**
     * 解决Android N拍照兼容的问题
     */
    private fun setCamera() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    private fun initLoadSir() {
        LoadSir.beginBuilder()
                .addCallback(OtherCallBack())
                .setDefaultCallback(OtherCallBack::class.java)
                .setDefaultCallType(CallBackType.LOADING)
                .commit()
    }

    companion object {
        /**
         * Set by initOss during onCreate and null before that runs.
         */
        var ossHelper: OssUpUntil? = null

        @Synchronized
        fun get(): AppAppliction {
            // Throws if the base class's appliction is still null when called.
            return appliction!!
        }

        var showCount = 0
    }
}
