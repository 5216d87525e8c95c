/*
 * Builds one coupon line per item: without a cost limit it reads as an unconditional reduction of
 * money yuan; with one, for example limit 100 and money 10, it reads as spend 100, take 10 off.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CouponData

class ShopCouponFlipperAdapter(context: Context) : BaselistAdapter<CouponData>(context, R.layout.shopcoupon_vf_layout_item) {
    override fun convert(holder: BHelper?, item: CouponData?, position: Int, itemCount: Int) {
        var text = "无条件减免" + item!!.money + "元"
        if (item.costLimitMoney != null) {
            text = "满" + item.costLimitMoney + "减" + item.money + "元"
        }
        holder?.setText(R.id.shop_vf_layout_item_tv, text)
    }
}
