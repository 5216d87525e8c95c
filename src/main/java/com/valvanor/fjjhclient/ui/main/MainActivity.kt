/*
 * Hosts a four-tab screen on a ViewPager2 whose swiping is turned off, so the page changes only
 * when a tab layout is clicked or a new intent carries a "tWings" index. Both paths go through
 * showFragment, which keeps the highlighted image and text in step with the pager. About 1.5 s
 * after setup, it shows the agreement dialog unless a stored flag was set by an earlier choice.
 * Two back presses within 2 s send the task home and exit through AppManager.
 */
package com.valvanor.fjjhclient.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.valvanor.applib.AppManager
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.MainPagerAdapter
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.ui.dialog.AgreementDialog
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity

import kotlin.system.exitProcess

class MainActivity : CustomActivity(), View.OnClickListener {
    /**
     * Filled in initData, with index i matching pager position i. They are cleared in onDestroy.
     */
    private var imgs: Array<ImageView>? = null
    private var tvs: Array<TextView>? = null
    /**
     * Starts at 0, so the first back press always shows the hint, because currentTimeMillis minus
     * 0 is far over 2000.
     */
    private var mExitTime: Long = 0
    private var mCurrentPage = 0
    private var agreeDialog: AgreementDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData(savedInstanceState: Bundle?) {
        initPager()
        initAction()
        imgs = arrayOf(
            findViewById<ImageView>(R.id.main_tab_one_img),
            findViewById<ImageView>(R.id.main_tab_two_img),
            findViewById<ImageView>(R.id.main_tab_three_img),
            findViewById<ImageView>(R.id.main_tab_four_img)
        )
        tvs = arrayOf(
            findViewById<TextView>(R.id.main_tab_one_tv),
            findViewById<TextView>(R.id.main_tab_two_tv),
            findViewById<TextView>(R.id.main_tab_three_tv),
            findViewById<TextView>(R.id.main_tab_four_tv)
        )
        tvs!![0].isSelected = true
        imgs!![0].isSelected = true

        // The ?. skips scheduling if the pager view isn't found. The posted runnable opens the
        // dialog 1500 ms later.
        findViewById<ViewPager2>(R.id.main_pager)?.postDelayed({ showAgreeDialog() }, 1500)
    }



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra gives page 0. An index outside 0..3 leaves every tab
        // unhighlighted.
        showFragment(intent?.getIntExtra("tWings", 0) ?: 0)
    }

    private fun initPager() {
        val mPagerAdapter = MainPagerAdapter(this)
        mPagerAdapter?.let {
            val pager = findViewById<ViewPager2>(R.id.main_pager)
            pager.adapter = it
            // With swiping disabled, the pager moves only through showFragment, so the tab
            // highlights can't drift from the shown page.
            pager.isUserInputEnabled = false
            pager.setCurrentItem(0)
            pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            mCurrentPage = 0
            // A limit of 4 covers every position 0..3 that showFragment can select.
            pager.offscreenPageLimit = 4
        }
    }

    private fun initAction() {
        findViewById<LinearLayout>(R.id.main_tab_one).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_tab_two).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_tab_three).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_tab_four).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicks come only from the four layouts registered in initAction.
        when (v!!.getId()) {
            R.id.main_tab_one -> {
                showFragment(0)
            }

            R.id.main_tab_two -> {
                showFragment(1)
            }

            R.id.main_tab_three -> {
                showFragment(2)
            }

            R.id.main_tab_four -> {
                showFragment(3)
            }

            else -> {}
        }
    }

    /**
     * This needs initData to have run first, because both arrays are force-unwrapped.
     */
    private fun showFragment(posit: Int) {
        this.mCurrentPage = posit
        for (i in 0..3) {
            if (i == posit) {
                tvs!![i].isSelected = true
                imgs!![i].isSelected = true
            } else {
                tvs!![i].isSelected = false
                imgs!![i].isSelected = false
            }
        }
        // Passing false skips the scroll animation, so the page switch is immediate.
        findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(posit, false)
    }

    override fun back(): Boolean {
        exit()
        return false
    }

    private fun exit() {
        // For example, if the hint appeared at 10000 ms, a press at 11500 ms is within 2000 ms and
        // exits. A press at 12500 ms would instead reset the timer and show the hint again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis()
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        } else {
            ex()
        }
    }

    private fun ex() {
        val home = Intent(Intent.ACTION_MAIN)
        // The home intent brings the launcher forward before AppExit closes the activities.
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
        AppManager.get().AppExit(this)
    }

    override fun onDestroy() {
        imgs = null
        tvs = null
        super.onDestroy()
    }

    private fun showAgreeDialog() {
        // Only choice 2 writes this flag as true, so the dialog comes back on every launch until
        // that choice is made.
        if (!SpUtils.decodeBoolean("isShowAgreeDialog", false)) {
            agreeDialog = AgreementDialog(this@MainActivity, object : AgreementDialog.BackListener {
                override fun back(type: Int) {
                    when (type) {
                        3 -> {
                            ProtocolActivity.toProtocol(this@MainActivity)
                        }
                        2 -> {
                            exitDialog()
                            SpUtils.encode("isShowAgreeDialog", true)
                        }
                        1 -> {
                            // Agreement declined: close everything and terminate the process
                            exitDialog()
                            AppManager.get().finishAllActivity()
                            android.os.Process.killProcess(android.os.Process.myPid())
                            exitProcess(0)
                        }
                        else -> {
                            // Any other choice only closes the dialog and leaves the flag unset.
                            exitDialog()
                        }
                    }
                }
            })
            agreeDialog?.show()
        }
    }

    /**
     * The reference is cleared only when the dialog is showing. A dialog that is already hidden
     * keeps its reference.
     */
    private fun exitDialog() {
        agreeDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                agreeDialog = null
            }
        }
    }

    companion object {
        /**
         * tWings is the tab index that onNewIntent reads back. With a null context, nothing is
         * started.
         */
        fun toMain(context: Context?, tWings: Int = 0) {
            val i = Intent(context, MainActivity::class.java)
            i.putExtra("tWings", tWings)
            context?.startActivity(i)
        }
    }
}
