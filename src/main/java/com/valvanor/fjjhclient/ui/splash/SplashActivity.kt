/*
 * A launch screen that runs a four-second countdown on its skip label, then opens either the guide
 * or the main screen depending on whether this version's guide was already seen. initData wires
 * the skip button, requests version info, refreshes IM data for a logged-in user and starts the
 * timer. Both the skip click and the end of the timer go through toNextPage, which cancels the
 * timer first.
 */
package com.valvanor.fjjhclient.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.until.NoDoubleClickListener
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.chat.manager.ImManager
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.activity_splash.*
import java.lang.ref.WeakReference

class SplashActivity : CustomActivity() {
    private var countDownTimer: CountDownTimer? = null
    /**
     * The label is held weakly so the ticking timer does not keep it alive, and a cleared
     * reference stops the countdown.
     */
    private var mTextView: WeakReference<TextView?>? = null
    private var viewModel: SplashViewModel? = null

    override fun getLayoutId(): Int {
        //返回到首页重复启动页问题的处理，如果是从首页点击home重启，直接结束当前页
        // When an existing task is brought to the front, this splash screen finishes at once, and
        // 0 is returned in place of a layout.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return 0
        }
        return R.layout.activity_splash
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAction()
        getVersionInfo()
        //登录im
        if (AppUntil.isLogin()) ImManager.getImManager().toImInfoUpDate()
        initDownTime()
    }

    /**
     * 获取版本信息
     */
    private fun getVersionInfo() {
        viewModel = AppUntil.obtainViewModel(
            this,
            SplashViewModel::class.java
        )
        viewModel!!.getVersionInfo()


    }

    /**
     * 初始化显示时间显示器
     */
    private fun initDownTime() {
        SimpleLoader.loadLocalImage(splash_bg, R.mipmap.splash_bg, R.mipmap.default_img)
        mTextView = WeakReference(splash_jump_btn)
        // The total is 4000 ms with a tick every 1000 ms. With 3500 ms left the label reads 跳过 3S,
        // because the integer division truncates.
        countDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (mTextView?.get() == null) {
                    cancelDown()
                    return
                }
                mTextView?.get()?.text = "跳过 " + millisUntilFinished / 1000 + "S"
            }

            override fun onFinish() {
                if (mTextView?.get() == null) {
                    cancelDown()
                    return
                }
                mTextView?.get()?.text = "跳过 " + 0 + "S"
                toNextPage()
            }
        }
        countDownTimer?.start()
    }

    /**
     * 初始化一些功能点击
     */
    private fun initAction() {
        // The counter is reset each time the splash screen starts.
        Apps.showCount = 0
        splash_jump_btn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                toNextPage()
            }
        })
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the transition animation whenever this screen finishes, including
        // the early finish in getLayoutId.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        cancelDown()
        super.onDestroy()
    }

    /**
     * 去到下一页
     */
    private fun toNextPage() {
        // Stopping the timer first keeps a skip click and the timer's onFinish from both
        // navigating.
        cancelDown()
        // 本版本首次启动先看引导页，引导页进入首页时记下版本
        if (SpUtils.decodeString("isUsedVersion", "") != ToolUntil.getVersionName(this)) GuideActivity.toGuide(this)
        else MainActivity.toMain(this)
        finish()
    }

    private fun cancelDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        mTextView = null
    }
}
