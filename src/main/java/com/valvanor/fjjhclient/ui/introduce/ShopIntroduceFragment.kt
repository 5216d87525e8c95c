/*
 * Shows a shop's introduction: a header filled from shop info above a two-page pager that two tab
 * buttons switch. initView reads the shop id and gets the view model before the base setup runs.
 * initData builds the pager, then subscribes to the view model's "shopInfo" value before
 * requesting it, so the loaded data reaches setData. setPageInfo passes the shop id and the data
 * on to the header view.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomPagerAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.fragment_shop_introduce.*

/**
 * 商户介绍
 * @Package com.valvanor.fjjhclient.ui.introduce
 */
class ShopIntroduceFragment : CustomFragment() {

    // Stays 0 when the arguments or their "shopId" entry are missing, and that 0 is still sent as
    // the vendor id.
    var shopId: Long = 0

    private var pAdapter: CustomPagerAdapter? = null

    private var viewModel: ShopIntroduceViewModel? = null

    override fun getContentId(): Int {
        return R.layout.fragment_shop_introduce
    }

    override fun initView() {
        shopId = arguments?.getLong("shopId", 0L) ?: 0
        viewModel = AppUntil.obtainViewModel(this, ShopIntroduceViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initPager()
        upDataUi()
    }

    private fun initPager() {

        // Position 0 gives the evaluation page and any other position gives the photo page.
        pAdapter = object : CustomPagerAdapter(childFragmentManager, 2) {

            override fun getNewFragment(position: Int): Fragment {
                return if (position == 0) {
                    //商户评价
                    ShopEvaFragment()
                } else {
                    //商户图片
                    ShopIntrPhotoFragment()
                }
            }
        }

        shop_introduce_pager.setNoScroll(true)
        shop_introduce_pager.adapter = pAdapter
        // A limit of 2 covers both pages, so switching tabs does not recreate either one.
        shop_introduce_pager.setOffscreenPageLimit(2)

        shop_introduce_tab1.setOnClickListener {
            showItem(0)
        }

        shop_introduce_tab2.setOnClickListener {
            showItem(1)
        }
    }

    // Darkens the chosen tab's text and shows its underline view, while greying and hiding the
    // other. Index 0 selects tab 1 and any other value selects tab 2; the index is also used as
    // the pager page.
    private fun showItem(itemIndex: Int) {
        if (itemIndex == 0) {
            shop_introduce_tab1_tv.setTextColor(Color.parseColor("#333333"))
            shop_introduce_tab1_vw.visibility = View.VISIBLE
            shop_introduce_tab2_tv.setTextColor(Color.parseColor("#999999"))
            shop_introduce_tab2_vw.visibility = View.GONE
        } else {
            shop_introduce_tab2_tv.setTextColor(Color.parseColor("#333333"))
            shop_introduce_tab2_vw.visibility = View.VISIBLE
            shop_introduce_tab1_tv.setTextColor(Color.parseColor("#999999"))
            shop_introduce_tab1_vw.visibility = View.GONE
        }
        shop_introduce_pager.setCurrentItem(itemIndex)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        viewModel?.get<ShopInfoData>("shopInfo")?.observe(this, Observer<ShopInfoData> {
            setData(it)
        })
        viewModel?.getShopInfo(shopId.toString() + "")
    }

    override fun setPageInfo(data: Any) {
        super.setPageInfo(data)
        // Callers must pass ShopInfoData; any other type fails this cast with a
        // ClassCastException.
        val shopInfoData = data as ShopInfoData
        shop_introduce_top.setShopInfo(shopId, shopInfoData)
    }
}
