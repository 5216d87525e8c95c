/*
 * Shows one paged list of the user's usable coupons inside ListFragment. onRefreshLoad fetches
 * each page through CouponViewModel.getCouponList. The view model posts each result under the key
 * myCouponList, and the observer set up in initData hands its count and data to setList. The view
 * model must exist before onRefreshLoad or initData reads it, so initView obtains it before
 * calling super.initView.
 */
package com.valvanor.fjjhclient.ui.coupon

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.CouponItemBind
import com.valvanor.fjjhclient.bind.CouponListener
import com.valvanor.fjjhclient.callback.CallBackData
import com.valvanor.fjjhclient.callback.PageStats
import com.valvanor.fjjhclient.data.CouponItemData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil

class CouponFragment : ListFragment<CouponItemData>() ,CouponListener
{
	private var viewModel : CouponViewModel? = null

	override fun getItemBind() : IItemBind<CouponItemData> = CouponItemBind(this)

	override fun getItemLayout() : Int = R.layout.coupon_item

	override fun getCallBackData() : Any = CallBackData(R.mipmap.default_img,"暂无优惠券～","去首页逛逛")

	override fun getPageType() : Int = PageStats.PAGE_COUNPON

	// Fixed at 3, while NotCouponFragment returns 4 or 5 for its two tabs.
	override fun getStatusType() : Int = 3

	override fun initView()
	{
		viewModel = AppUntil.obtainViewModel(this,CouponViewModel::class.java)
		super.initView()
	}

	override fun onRefreshLoad(pageIndex : Int,pagerCount : Int)
	{
		// Throws if this is called before initView has set viewModel.
		viewModel!!.getCouponList(pageIndex,pagerCount)
	}

	override fun initData(savedInstanceState : Bundle?)
	{
		// Assigned before super.initData runs, which NotCouponFragment does not do.
		isResumeLoad = true
		super.initData(savedInstanceState)
		requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!,R.color.app_main_bg))
		baseUpdata = viewModel
		viewModel?.run {
			get<Result<List<CouponItemData>>>("myCouponList")?.observe(this@CouponFragment, Observer {
				setList(it.count,it.data)
			})
		}
	}

	override fun isGrayBg() : Boolean = false

	override fun onSelect(position : Int,isSelect : Boolean,itemData : CouponItemData)
	{
	}

	override fun isSelect(couponId : String?) : Boolean = false
}
