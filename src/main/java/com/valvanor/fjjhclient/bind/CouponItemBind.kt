/*
 * Binds one coupon row. It fills the text fields, then picks images from two values read once from
 * the listener: gray mode and a status type. In gray mode the row shows a used or overdue stamp
 * and gray backgrounds. A selection toggle appears only for non-gray rows with status 1; its state
 * comes from listener.isSelect, and a tap is reported through onSelect. The expiry marker follows
 * aboutExpire alone.
 */
package com.valvanor.fjjhclient.bind

import android.view.View
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CouponItemData
import com.valvanor.fjjhclient.views.AppImageView

/**
 * 优惠券item
 */
class CouponItemBind(listener: CouponListener) : IItemBind<CouponItemData> {
    private var listener: CouponListener? = listener
    override fun bind(holder: ItemView?, info: CouponItemData?, position: Int, itemcount: Int) {
        // Without a listener, or on a null result, these fall back to false and 1, so the row
        // renders as a colored, selectable coupon.
        val isGray = if (listener != null) {
            listener?.isGrayBg()
        } else {
            false
        } ?: false
        val status = if (listener != null) {
            listener?.getStatusType()
        } else {
            1
        } ?: 1
        holder?.setText(R.id.coupon_item_p, info?.money?:"0")
        holder?.setText(R.id.coupon_item_price_desr, info?.priceDescStr)
        holder?.setText(R.id.coupon_item_title, info?.title)
        holder?.setText(R.id.coupon_item_time, info?.timeStr)
        // Each optional icon is hidden first and shown again only when its case holds, so no
        // visibility set by an earlier bind remains.
        holder?.setVisible(R.id.coupon_item_type, false)
        if (info?.activityFlag != null && info.activityFlag == 1) {
            holder?.setVisible(R.id.coupon_item_type, true)
            var id = if (isGray) {
                R.mipmap.new_icon_gray
            } else {
                R.mipmap.new_icon
            }
            SimpleLoader.loadLocalImage(holder?.getView<AppImageView>(R.id.coupon_item_type), id, R.mipmap.default_img)
        }
        holder?.setVisible(R.id.coupon_item_stat_img, false)
        if (isGray) {
            holder?.setVisible(R.id.coupon_item_stat_img, true)
            // Status 5 picks the overdue stamp; any other gray status, such as 3, picks the used
            // stamp.
            var id = if (status == 5) {
                R.mipmap.coupon_gray_overdue
            } else {
                R.mipmap.coupon_gray_used
            }
            SimpleLoader.loadLocalImage(holder?.getView<AppImageView>(R.id.coupon_item_stat_img), id, R.mipmap.default_img)
        }
        holder?.setVisible(R.id.coupon_item_select, false)
        if (!isGray && status == 1) {
            holder?.setVisible(R.id.coupon_item_select, true)
            var appSelect = holder?.getView<AppImageView>(R.id.coupon_item_select)
            // isSelect is captured at bind time and passed to onSelect as the state before the
            // tap; the icon changes only when the row is bound again.
            val isSelect = listener?.isSelect(info?.couponId) ?: false
            var id = if (isSelect) {
                R.mipmap.coupon_select
            } else {
                R.mipmap.coupon_no_select
            }
            SimpleLoader.loadLocalImage(appSelect, id, R.mipmap.default_img)
            holder?.setOnClickListener(R.id.coupon_item_select, View.OnClickListener {
                listener?.onSelect(position, isSelect, info!!)
            })
        }

        var appLeft = holder?.getView<AppImageView>(R.id.coupon_item_left_img)
        var rid = R.mipmap.coupon_left_bg
        if (isGray) {
            rid = R.mipmap.coupon_left_gray_bg
        }
        // The expiry marker is independent of gray mode.
        if(info != null && info.aboutExpire){
            holder?.setVisible(R.id.coupon_item_time_stat, true)
        }else{
            holder?.setVisible(R.id.coupon_item_time_stat, false)
        }
        SimpleLoader.loadLocalImage(appLeft, rid, R.mipmap.default_img)
        var appRight = holder?.getView<AppImageView>(R.id.coupon_item_right_img)
        SimpleLoader.loadLocalImage(appRight, R.mipmap.coupon_right_bg, R.mipmap.default_img)
    }
}
