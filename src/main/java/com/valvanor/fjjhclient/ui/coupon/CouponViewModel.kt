/*
 * Fetches pages of usable and unusable coupons and posts each result into liveDatas under a key
 * that the observing fragment subscribes to. Failures are flagged for display and passed to errEd.
 */
package com.valvanor.fjjhclient.ui.coupon

import android.app.Application
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.CouponItemData
import com.valvanor.fjjhclient.net.BaseViewModel

class CouponViewModel(context : Application) : BaseViewModel(context)
{

	/**
	 * 获取可用优惠券列表
	 */
	fun getCouponList(pageIndex : Int,pageSize : Int)
	{
		// Values are sent as strings; for example, page 2 of size 10 gives pageIndex=2 and
		// pageSize=10.
		val params : HashMap<String,String> = hashMapOf("pageIndex" to pageIndex.toString(),"pageSize" to pageSize.toString())
		request(Constance.MY_COUPON_URL)
			.list(CouponItemData::class.java)
			.get(params)
			.onSuccess {
				liveDatas?.post("myCouponList",it)
			}
			.onFail {
				it.isShowStat = true
				errEd(it)
			}
	}

	/**
	 * 获取不可用优惠券列表
	 * @param state Int  已使用 已过期 状态 1-已使用 2-过期
	 */
	fun getNotCouponList(state : Int,pageIndex : Int,pageSize : Int)
	{
		val params : HashMap<String,String> = hashMapOf("type" to state.toString(),"pageIndex" to pageIndex.toString(),"pageSize" to pageSize.toString())
		request(Constance.NOT_COUPON_URL)
			.list(CouponItemData::class.java)
			.get(params)
			.onSuccess {
				// Putting state in the key keeps used (1) and expired (2) results apart, for
				// example notCouponList_2.
				liveDatas?.post("notCouponList_$state",it)
			}
			.onFail {
				it.isShowStat = true
				errEd(it)
			}
	}

}
