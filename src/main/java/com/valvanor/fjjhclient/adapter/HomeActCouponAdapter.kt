/*
 * Lists the coupons of a home activity page. Each row gets a fixed background and icon, the coupon
 * money, a label and message chosen by its spend limit, and its validity days. couponIds joins the
 * ids of every coupon in the list for use elsewhere.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.text.TextUtils
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeAcCouponItem
import com.valvanor.fjjhclient.views.AppImageView

class HomeActCouponAdapter(context: Context) :
    BaselistAdapter<HomeAcCouponItem>(context, R.layout.homeact_info_coupon_item) {
    //ids
    val couponIds: String
        get() {
            // Goes over the whole adapter list and turns null ids into empty strings, so the count
            // stays the same. For example, ids a, null, c give "a,,c".
            val mids = ArrayList<String>()
            for (item in list!!) {
                mids.add(item.id ?: "")
            }
            return TextUtils.join(",", mids)
        }

    override fun convert(holder: BHelper?, item: HomeAcCouponItem?, position: Int, itemCount: Int) {
        SimpleLoader.loadLocalImage(
            holder?.getV(R.id.homeact_info_coupon_item_bg) as AppImageView?,
            R.mipmap.home_act_item_bg,
            R.mipmap.default_img
        )
        holder?.setText(R.id.homeact_info_coupon_item_price, item?.money)
        // costLimitMoney is parsed as a double. Above 0 it is labelled a minimum-spend coupon, and
        // 0 or below a no-threshold coupon.
        val name = if (item!!.costLimitMoney!!.toDouble() > 0) "满减券" else "无门槛券"
        holder?.setText(R.id.homeact_info_coupon_item_name, name)
        // The limit is inserted as the stored string, so "100" shows as 满100元使用.
        if (item.costLimitMoney!!.toDouble() > 0) holder?.setText(
            R.id.homeact_info_coupon_item_mess,
            "满" + item.costLimitMoney + "元使用"
        ) else holder?.setText(R.id.homeact_info_coupon_item_mess, "无门槛使用")
        // Validity counts from claiming, with validDays inserted unchanged.
        holder?.setText(
            R.id.homeact_info_coupon_item_time,
            "领取后" + item.validDays + "日内有效"
        )
        SimpleLoader.loadLocalImage(
            holder?.getV(R.id.homeact_info_coupon_item_icon) as AppImageView?,
            R.mipmap.new_icon,
            R.mipmap.default_img
        )
    }
}
