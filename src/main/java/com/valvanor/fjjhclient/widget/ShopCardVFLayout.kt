/*
 * Shows a shop's coupons in a view flipper fed by ShopCouponFlipperAdapter, with
 * flipper_in/flipper_out animations, and a label that counts them. setAcListData loads the list,
 * refreshes the adapter, makes the flipper visible and starts it flipping. A tap on the count
 * label goes to the ViewVfClick callback, if one is set.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ShopCouponFlipperAdapter
import com.valvanor.fjjhclient.data.CouponData
import kotlinx.android.synthetic.main.shop_coupon_vf_layout.view.*

class ShopCardVFLayout constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var fliperAdapter: ShopCouponFlipperAdapter? = null
    // Public, so it can be set directly or through setClickListener; while it is null, label taps
    // do nothing.
    var click: ViewVfClick? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.shop_coupon_vf_layout, this)
        initLayout()
    }

    private fun initLayout() {
        fliperAdapter = ShopCouponFlipperAdapter(context)
        shop_coupon_vf_layout_view.adapter = fliperAdapter
        shop_coupon_vf_layout_view.setInAnimation(context, R.animator.flipper_in)
        shop_coupon_vf_layout_view.setOutAnimation(context, R.animator.flipper_out)

        shop_coupon_vf_layout_item_all.setOnClickListener {
            click?.itemClick()
        }
    }

    interface ViewVfClick {
        fun itemClick()
    }

    fun setAcListData(acList: List<CouponData>) {
        fliperAdapter?.setList(acList)
        fliperAdapter?.notifyDataSetChanged()
        shop_coupon_vf_layout_view.visibility = View.VISIBLE
        // Flipping restarts on every load. A list of 3 coupons sets the label to "本店活动总共3个".
        shop_coupon_vf_layout_view.startFlipping()
        shop_coupon_vf_layout_item_all?.text = "本店活动总共" + acList.size + "个"
    }

    fun setClickListener(click: ViewVfClick) {
        this.click = click
    }
}
