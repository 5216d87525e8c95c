/*
 * Shows open group orders as rows with the starter's avatar, name, count text and a countdown, and
 * reports button taps to the listener. Countdowns are driven from three places. convert starts or
 * zeroes the timer when a row is bound. onViewAttachedToWindow restarts it from the row's data
 * when the row scrolls back on screen. onViewDetachedFromWindow stops it when the row leaves, so
 * off-screen rows do not keep ticking.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View

import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.view.downview.DownView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.PurchaseActData
import com.valvanor.fjjhclient.views.AppImageView

/**
 * 拼单列表适配器
 */
class PurchasesListAdapter(context: Context, listener: PurchaseListener) :
    BaseRvAdapter<PurchaseActData?>(context, R.layout.purchase_list_item) {
    private var listener: PurchaseListener?
    override fun convert(holder: ItemView?, item: PurchaseActData?, position: Int, itemCount: Int) {
        val im = holder?.getView<AppImageView>(R.id.purchase_list_item_img)
        SimpleLoader.loadImage(im, item!!.userHeadImage, R.mipmap.default_head)
        holder?.setText(R.id.purchase_list_item_name, item.userName)
        holder?.setText(R.id.purchase_list_item_count, item.showCount)
        val down = holder?.getView<DownView>(R.id.purchase_list_item_down)
        val countDown = item.remainTime
        // remainTime is the remaining countdown; zero or less stops the timer and shows all zeros.
        if (countDown > 0L) {
            down?.start(countDown)
        } else {
            down?.stop()
            down?.allShowZero()
        }
        // When a countdown finishes, the row at the position captured during this bind is removed
        // and the whole list rebinds.
        down?.setOnCountdownEndListener(object : DownView.OnCountdownEndListener {
            override fun onEnd(v: DownView) {
                remove(position)
                notifyDataSetChanged()
            }
        })
        holder?.setOnClickListener(R.id.purchase_list_item_bnt, object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onBntClick(position, item)
            }
        })
    }

    override fun onViewAttachedToWindow(holder: ItemView) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // A holder with no valid position, such as -1, or one past the end of the list finds no
        // data and leaves its timer untouched.
        val dt = list!!.getOrNull(position) ?: return
        val countDown = dt.remainTime
        val down = holder.getView<DownView>(R.id.purchase_list_item_down)
        if (countDown!! > 0L) {
            down?.start(countDown)
        } else {
            down?.stop()
            down?.allShowZero()
        }
    }

    override fun onViewDetachedFromWindow(holder: ItemView) {
        super.onViewDetachedFromWindow(holder)
        val down = holder.getView<DownView>(R.id.purchase_list_item_down)
        down?.stop()
    }

    init {
        this.listener = listener
    }
}
