/*
 * Lists coupons found in a shop search and folds lists longer than two rows. isUp is the only
 * state. getItemCount reads it to show either the first two rows or all rows, the first row's
 * arrow icon reflects it, and tapping any row of a long list flips it and rebinds. With two or
 * fewer coupons no arrow appears, and a tap opens the shop for the id given to the constructor.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View

import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.SearchCouponData
import com.valvanor.fjjhclient.ui.shop.ShopActivity

class SearchCouAdapter(context: Context, id: Long, li: List<SearchCouponData?>) :
    BaseRvAdapter<SearchCouponData?>(
        context, li, R.layout.shopsearch_coupon_item
    ) {
    private var id: Long = 0
    private var isUp = false

    // 超过两条时未展开只显示前两条
    override fun getItemCount(): Int {
        // For example, 5 coupons show 2 rows while folded and 5 once unfolded; 2 coupons always
        // show both.
        if (list.size > 2) {
            return if (isUp) {
                super.getItemCount()
            } else {
                2
            }
        } else {
            return super.getItemCount()
        }
    }

    override fun convert(holder: ItemView?, item: SearchCouponData?, position: Int, itemCount: Int) {
        holder?.setText(R.id.shopsearch_coupon_item_name, item!!.showStr())
        if (list.size > 2 && 0 == position) {
            holder?.setVisible(R.id.shopsearch_coupon_item_stat, true)
            if (isUp) {
                holder?.setImageResource(R.id.shopsearch_coupon_item_stat, R.mipmap.up_jt)
            } else {
                holder?.setImageResource(R.id.shopsearch_coupon_item_stat, R.mipmap.down_jt)
            }
        } else {
            holder?.setVisible(R.id.shopsearch_coupon_item_stat, false)
        }
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (list.size > 2) {
                    isUp = !isUp
                    notifyDataSetChanged()
                } else {
                    ShopActivity.Companion.toShop(
                        holder?.context,
                        id,
                        1
                    )
                }
            }
        })
    }

    init {
        this.id = id
    }
}
