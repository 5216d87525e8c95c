/*
 * Shows an event coupon page. It gets ActInfoViewModel, sets up the rule and coupon adapters and
 * the claim button, then observes "homeActInfo" and "homeActInfoErr". Each time the fragment
 * becomes visible it asks for the event detail again. Every result posted to "homeActInfo"
 * repaints the page and replaces info, which drives the claim checks and the host activity's share
 * data. A post to the error key closes the host screen two seconds later.
 */
package com.valvanor.fjjhclient.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.HomeActCouponAdapter
import com.valvanor.fjjhclient.adapter.HomeActRuleAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.HomeActInfoData
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView

class HomeActInfoFragment : CustomFragment() {

    private var viewModel: ActInfoViewModel? = null

    override fun getContentId(): Int = R.layout.frament_homeact_info

    private var ruleAdapter: HomeActRuleAdapter? = null
    private var couponAdapter: HomeActCouponAdapter? = null

    private var info: HomeActInfoData? = null

    override fun initView() {
        // The view model is assigned before super.initView runs, so upDataUi finds it set. With a
        // null viewModel, every safe call in this class would quietly do nothing.
        viewModel = AppUntil.obtainViewModel(this, ActInfoViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initList()
        upDataUi()

        // The content state is shown at once, before any detail arrives; the observer fills in the
        // page later.
        showView(CallBackType.SUCCESS)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Loading here instead of in initData means each return to visibility fetches fresh
        // detail, so the receive flag shown and checked comes from the latest response.
        getPageList()
    }

    //初始化列表
    private fun initList() {
        ruleAdapter = HomeActRuleAdapter(context!!)
        requireView().findViewById<MyListView>(R.id.homeact_info_rule_lv).adapter = ruleAdapter
        couponAdapter = HomeActCouponAdapter(context!!)
        requireView().findViewById<MyGridView>(R.id.homeact_info_coupon_lv).adapter = couponAdapter
        requireView().findViewById<AppImageView>(R.id.homeact_info_bnt).setOnClickListener {
            checkInfo()
        }
    }

    // 领取点击
    private fun checkInfo() {
        // If the coupons are already claimed, this only shows a toast. A logged-out user goes to
        // login with code 1. Only after both checks is the claim sent with the adapter's
        // couponIds, or "" if the adapter is null. A null info or null receive counts as not
        // claimed.
        if (info?.receive == true) {
            toast("您已成功领取，快去使用吧")
            return
        }
        if (!AppUntil.isLogin()) {
            LoginActivity.toLogin(context, 1)
            return
        }
        //领取
        viewModel?.couponBatchGet(couponAdapter?.couponIds ?: "")
    }

    // 请求活动详情
    private fun getPageList() {
        viewModel?.getActivityDetail()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        viewModel?.get<HomeActInfoData>("homeActInfo")?.observe(this) {
            setPageData(it)
        }
        viewModel?.get<Int>("homeActInfoErr")?.observe(this) {
            // The posted Int is ignored: any post to this key finishes the host activity 2000 ms
            // later. Nothing is scheduled if the view is already null.
            view?.postDelayed({
                root()?.finish()
            }, 2000L)
        }
    }

    // 页面赋值
    private fun setPageData(data: HomeActInfoData?) {
        // info is replaced even by null, so getShareInfo returns null and getDesc returns "" until
        // a non-null result arrives.
        info = data
        if (data != null) {
            requireView().findViewById<RelativeLayout>(R.id.homeact_info_root)
                .setBackgroundColor(Color.parseColor(data.backgroundColor))
            SimpleLoader.loadImage(
                requireView().findViewById(R.id.homeact_info_head),
                data.headerImg,
                R.mipmap.default_img
            )
            SimpleLoader.loadLocalImage(
                requireView().findViewById(R.id.homeact_info_title),
                R.mipmap.home_act_info_title,
                R.mipmap.default_img
            )
            SimpleLoader.loadLocalImage(
                requireView().findViewById(R.id.homeact_info_bnt),
                R.mipmap.home_act_info_bnt_bg,
                R.mipmap.default_img
            )
            requireView().findViewById<TextView>(R.id.homeact_info_bnt_tv)
                .text = if (data.receive == true) "已领取" else "一键领取"
            SimpleLoader.loadLocalImage(
                requireView().findViewById(R.id.homeact_info_rule_title),
                R.mipmap.home_act_info_rule_title_bg,
                R.mipmap.default_img
            )
            SimpleLoader.loadLocalImage(
                requireView().findViewById(R.id.homeact_info_shares),
                R.mipmap.home_act_info_share,
                R.mipmap.default_img
            )
            // Both lists are replaced on every result, so a claim response redraws the rules and
            // the coupons too.
            ruleAdapter?.setList(data.ruleList)
            ruleAdapter?.notifyDataSetChanged()

            couponAdapter?.setList(data.counponList)
            couponAdapter?.notifyDataSetChanged()
        }
    }

    fun getShareInfo(): ShareData? =
        if (info == null) null
        else ShareData(info?.shareTitle ?: "", info?.shareDes ?: "", info?.shareImg ?: "")

    fun getDesc(): String = info?.activityName ?: ""


}
