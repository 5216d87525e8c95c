/*
 * Builds a collapsible shop introduction section. A tap on the top row shows or hides the bottom
 * part and swaps the arrow icon to match. A separate button opens JoinActivity.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.join.JoinActivity
import kotlinx.android.synthetic.main.shop_introduce_bt_layout.view.*

class ShopIntroduceBtLayout constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.shop_introduce_bt_layout, this)
        initLayout()
    }

    private fun initLayout() {
        shop_introduce_bt_bnt.setOnClickListener {
            // Starts JoinActivity from this view's own context.
            context?.startActivity(Intent(context, JoinActivity::class.java))
        }
        shop_introduce_bt_top.setOnClickListener {
            changeVise()
        }
    }

    // Only VISIBLE counts as expanded; GONE and INVISIBLE are both treated as collapsed and become
    // VISIBLE with the up arrow.
    private fun changeVise() {
        if (shop_introduce_bt_bottom.visibility == View.VISIBLE) {
            shop_introduce_bt_bottom.visibility = View.GONE
            shop_introduce_bt_top_jt.setImageResource(R.mipmap.down_jt)
        } else {
            shop_introduce_bt_bottom.visibility = View.VISIBLE
            shop_introduce_bt_top_jt.setImageResource(R.mipmap.up_jt)
        }
    }
}
