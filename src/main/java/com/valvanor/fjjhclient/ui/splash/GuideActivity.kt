/*
 * Shows a three-page swipeable introduction after asking for the app's permissions, then opens the
 * main screen and records the current version name so the splash screen skips this guide next
 * time. initData requests permissions and then builds the pager. initViews fills the page list
 * that GuideAdapter displays and the dot list that changeGuideCircle dims. Page changes swap the
 * dot row for the enter button on the last page, and that button leads on to MainActivity.
 */
package com.valvanor.fjjhclient.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.activity_guide.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class GuideActivity : CustomActivity(), EasyPermissions.PermissionCallbacks,
    ViewPager.OnPageChangeListener {
    private val mDataViews: MutableList<View> = ArrayList()
    private val mImageCircles: MutableList<ImageView> = ArrayList()
    /**
     * This is the number of guide pages, also used as the pager's offscreen limit so all three
     * pages stay attached.
     */
    private val itemCount = 3
    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initData(savedInstanceState: Bundle?) {
        initPermission()
        startGuideActivity()
    }

    /**
     * 页面跳转
     */
    private fun toMains() {
        // SplashActivity compares this stored value with the running version name, and once they
        // match, later launches go straight to MainActivity.
        SpUtils.encode("isUsedVersion", ToolUntil.getVersionName(this))
        MainActivity.toMain(this);
        finish()
    }

    /**
     * EasyPermissions calls this method again once request 122 is fully granted, so this code must
     * match the one passed to requestPermissions. When everything is already granted it does
     * nothing, and the guide is built whatever the outcome.
     */
    @AfterPermissionGranted(122)
    fun initPermission() {
        if (!hasAllPermission()) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permiss_toast),
                122,
                *PermConstance.allPersion
            )
        }
    }

    /**
     * 加载引导页视图
     */
    private fun startGuideActivity() {
        initViews()
        // The adapter keeps the same mDataViews list, so the list must be filled before the
        // adapter is set.
        val guideAdapter = GuideAdapter(mDataViews)
        viewpager.setAdapter(guideAdapter)
        viewpager.setOffscreenPageLimit(itemCount)
        viewpager.addOnPageChangeListener(this)
    }

    /**
     * 初始化引导View
     */
    private fun initViews() {
        //步骤1：填充ViewPager的数据适配器
        val view1 = LayoutInflater.from(this).inflate(R.layout.layout_guide_one, null)
        val view2 = LayoutInflater.from(this).inflate(R.layout.layout_guide_two, null)
        val view3 = LayoutInflater.from(this).inflate(R.layout.layout_guide_three, null)
        // The button belongs to the activity layout, not to a page, and stays hidden until
        // onPageSelected reaches the last page.
        btn_to_main?.onNoDoubleClick {
            toMains()
        }
        // Clearing first keeps both lists at exactly three entries if this runs again.
        mDataViews.clear()
        mDataViews.add(view1)
        mDataViews.add(view2)
        mDataViews.add(view3)
        //步骤2：用于存放引导页面底部的圆点
        mImageCircles.clear()
        mImageCircles.add(img_circle_left)
        mImageCircles.add(img_circle_center)
        mImageCircles.add(img_circle_right)
        // The first dot is highlighted here because ViewPager does not report the initial page
        // through onPageSelected.
        changeGuideCircle(0)
    }

    override fun onDestroy() {
        mDataViews.clear()
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Index 2 is the last of the itemCount pages, so there the dot row is hidden and the enter
        // button shown. Any other page reverses this and moves the highlight.
        if (position == 2) {
            v_guide_circle?.visibility = View.GONE
            btn_to_main?.visibility = View.VISIBLE
        } else {
            btn_to_main?.visibility = View.GONE
            v_guide_circle?.visibility = View.VISIBLE
            changeGuideCircle(position)
        }
    }

    /**
     * 改变指示圆点的选择状态
     */
    private fun changeGuideCircle(position: Int) {
        // For position 1, the centre dot gets alpha 1 and the left and right dots get 0.5.
        for (i in mImageCircles.indices) {
            if (i == position) {
                mImageCircles[i].alpha = 1f
            } else {
                mImageCircles[i].alpha = 0.5f
            }
        }
    }

    /**
     * 判断是否已经获取到所有权限
     *
     * @return true:权限已经全被允许，false:权限有被拒绝或者未请求到
     */
    private fun hasAllPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            *PermConstance.allPersion
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions is what triggers the permission callbacks and reruns the
        // annotated initPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * SplashActivity starts this when the stored version name differs from the current one.
         */
        fun toGuide(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }

}
