/*
 * Hosts the list of usable coupons. The base activity is given CouponFragment and the card-packet
 * layout. A button in that layout opens NotCouponActivity for used and expired coupons.
 */
package com.valvanor.fjjhclient.ui.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.activity_card_packet.*

class CouponActivity : CustomActivity()
{

	override fun initCreate(bundle : Bundle?)
	{
		super.initCreate(bundle)
		setTitile("我的优惠券")
		card_packet_name.text = "查看不可用优惠券"
		base_title_line.visibility = View.GONE
		// Reuses the card-packet layout's button as the link to NotCouponActivity.
		card_packet_bnt.onNoDoubleClick {
			startActivity(Intent(this, NotCouponActivity::class.java))
		}
	}

	override fun getFragment() : BaseFragment = CouponFragment()

	override fun getLayoutId() : Int = R.layout.activity_card_packet

	/**
	 * 跳转到我的优惠券页面
	 */
	companion object {
		/**
		 * Entry point for other screens; it needs only a Context to start this activity.
		 */
		fun toCoupon(context: Context) {
			val intent = Intent(context, CouponActivity::class.java)
			context.startActivity(intent)
		}
	}

}
