/*
 * Binds coupon rows in a dialog. It picks one of three button states from state and endState, and
 * passes the id of a tapped claimable coupon to the CouponDialogListener given at construction.
 * The three if blocks run in order, and each block that matches sets the button text, colours and
 * click handler.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CouponData

class CouponDialogAdapter(context: Context, listener: CouponDialogListener) : BaselistAdapter<CouponData>(context, R.layout.coupon_dialog_item) {
    private var listener: CouponDialogListener? = null
    override fun convert(helper: BHelper?, items: CouponData?, position: Int, count: Int) {
        // A null helper or item throws at a !!, and the catch ends binding with no error shown.
        try {
            helper?.setBackgroundRes(R.id.coupon_dialog_item_root, R.mipmap.card_bgs)
            val textView = helper!!.getV<TextView>(R.id.coupon_dialog_item_click_tv)
            // A coupon is claimable when state is N or null and endState is not Y. For example,
            // state null with endState null gives the blue button with a click handler.
            if ((items?.state == "N" || items?.state == null) && items?.endState != "Y") {
                textView.text = "领取"
                textView.setTextColor(Color.parseColor("#FFFFFF"))
                textView.setBackgroundResource(R.drawable.card_item_click_bluebg)
                helper.setOnClickListener(R.id.coupon_dialog_item_click, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (listener != null) {
                            // A null coupon id is sent as an empty string.
                            listener!!.getOneCoupon(items?.id ?: "")
                        }
                    }
                })
            }
            // Claimed: the click handler is removed, so taps do nothing.
            if (items!!.state == "Y") {
                textView.text = "已领取"
                textView.setTextColor(Color.parseColor("#999999"))
                textView.setBackgroundResource(R.drawable.card_item_click_graybg)
                helper.setOnClickListener(R.id.coupon_dialog_item_click, null)
            }
            // Sold out applies only when the coupon is not already claimed. For example, state N
            // with endState Y skips the first block and lands here.
            if (items.endState == "Y" && items.state != "Y") {
                textView.text = "已领光"
                textView.setTextColor(Color.parseColor("#999999"))
                textView.setBackgroundResource(R.drawable.card_item_click_graybg)
                helper.setOnClickListener(R.id.coupon_dialog_item_click, null)
            }
            helper.setText(R.id.coupon_dialog_item_time, items.showTime)
            helper.setText(R.id.coupon_dialog_item_price, "" + items.money)
            // A null limit means no spending threshold; otherwise a limit of 100 reads as 满100使用.
            helper.setText(R.id.coupon_dialog_item_pricestr, if (items.costLimitMoney == null) "无条件使用" else "满" + items.costLimitMoney + "使用")
            helper.setText(R.id.coupon_dialog_item_name, items.title)
        } catch (e: Exception) {
        }
    }

    interface CouponDialogListener {
        fun getOneCoupon(id: String)
    }

    /**
     * Runs after the listener property's null initializer, so the field ends up holding the
     * constructor argument.
     */
    init {
        this.listener = listener
    }
}
