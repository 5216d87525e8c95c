/*
 * Single-choice coupon list in which checkIndex holds the ticked row. A tap on a row either clears
 * the tick or, if the listener allows it, moves the tick to that row. Every change is sent to the
 * FaceCheckListener, and then the whole list is redrawn.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CouponDetailData

class FaceCouponAdapter(context: Context, listener: FaceCheckListener) : BaselistAdapter<CouponDetailData>(context, R.layout.face_coupon_item) {
    /**
     * -1 means no row is ticked, and at most one row is ticked at a time.
     */
    private var checkIndex = -1
    private var listener: FaceCheckListener? = null
    override fun convert(holder: BHelper?, item: CouponDetailData?, position: Int, itemCount: Int) {
        holder?.setText(R.id.face_coupon_item_name, item?.describe)
        // The icon is set on every bind, so after a redraw it always matches checkIndex.
        if (checkIndex == position) {
            holder?.setImageResource(R.id.face_coupon_item_stat, R.mipmap.login_select)
        } else {
            holder?.setImageResource(R.id.face_coupon_item_stat, R.mipmap.login_unselect)
        }
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the selected row reports null and clears the tick.
                if (checkIndex == position) {
                    if (listener != null) {
                        listener!!.check(null)
                    }
                    checkIndex = -1
                    notifyDataSetChanged()
                } else {
                    // With no listener, or when isCanCHeck returns false, the tap changes nothing.
                    // For example, if row 2 is ticked and row 4 is tapped while blocked, row 2
                    // stays ticked.
                    if (listener != null && listener!!.isCanCHeck()) {
                        checkIndex = position
                        if (listener != null) {
                            listener!!.check(item)
                        }
                        // Redrawing every row lets the previously ticked row switch back to the
                        // unselected icon.
                        notifyDataSetChanged()
                    }
                }
            }
        })
    }

    init {
        this.listener = listener
    }
}
