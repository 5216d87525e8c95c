/*
 * Shows the used and expired coupons as two tabs over a ViewPager, and each page is a
 * NotCouponFragment told its index through the position argument. Tabs use a custom layout whose
 * text and indicator views carry the selected flag. setTabItems sets that flag for the first tab,
 * and the three listener methods keep it in step as the selection changes. titles must be assigned
 * before the adapter and setTabItems use it.
 */
package com.valvanor.fjjhclient.ui.coupon

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomPagerAdapter
import com.valvanor.fjjhclient.base.CustomActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_coupon.*

class NotCouponActivity : CustomActivity(),TabLayout.OnTabSelectedListener
{
	var titles : Array<String>? = null

	override fun initData(bundle : Bundle?)
	{
		setTitile("我的优惠券")
		titles = arrayOf("已使用","已过期")
		base_title_line.visibility = View.GONE
		coupon_tab.setupWithViewPager(coupon_pager)
		// The page count comes from titles, so the two titles and the two fragments stay matched.
		coupon_pager.adapter = object : CustomPagerAdapter(supportFragmentManager,titles!!.size)
		{
			override fun getNewFragment(position : Int) : Fragment
			{
				return NotCouponFragment().apply {
					arguments = Bundle().apply {
						// Index 0 or 1, which NotCouponFragment turns into state 1 or 2.
						putInt("position",position)
					}
				}
			}
		}
		coupon_tab.addOnTabSelectedListener(this@NotCouponActivity)
		coupon_tab.tabRippleColor = ColorStateList.valueOf(resources.getColor(R.color.app_main_white))
		setTabItems()
		coupon_pager.currentItem = 0
		base_title_back.setOnClickListener { back() }

	}

	private fun setTabItems()
	{
		for (i in 0 until titles!!.size)
		{
			// The tabs were created from the adapter once the linked pager got one; a null tab
			// here would throw.
			val itemTab : TabLayout.Tab = coupon_tab.getTabAt(i)!!
			itemTab.setCustomView(R.layout.coupon_tab_item)
			if (i == 0)
			{
				itemTab.customView!!.findViewById<View>(R.id.coupon_tab_text).isSelected = true
				itemTab.customView!!.findViewById<View>(R.id.coupon_tab_view).isSelected = true
			}
			itemTab.customView!!.findViewById<TextView>(R.id.coupon_tab_text).text = titles!![i]
		}
	}

	override fun onTabReselected(tab : TabLayout.Tab)
	{
	}

	override fun onTabSelected(tab : TabLayout.Tab)
	{
		tab.customView!!.findViewById<View>(R.id.coupon_tab_text).isSelected = true
		tab.customView!!.findViewById<View>(R.id.coupon_tab_view).isSelected = true

	}

	override fun onTabUnselected(tab : TabLayout.Tab)
	{
		tab.customView!!.findViewById<View>(R.id.coupon_tab_text).isSelected = false
		tab.customView!!.findViewById<View>(R.id.coupon_tab_view).isSelected = false
	}

	override fun getLayoutId() : Int = R.layout.activity_coupon
}
