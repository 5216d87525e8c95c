/*
 * Left-hand brand list in which one row at a time is drawn as selected, tracked by
 * checkedPosition, which starts at row 0. A row tap only calls onLeftChange on the fragment with
 * the position and item; the highlight moves only when setCheckedPosition is called, which redraws
 * every row.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopBtLeftData
import com.valvanor.fjjhclient.ui.shop.ShopChildFragment

class ShopChildLeftAdapter(context: Context?, child: ShopChildFragment) : BaselistAdapter<ShopBtLeftData>(context, R.layout.shopchild_left_item) {
    private var child: ShopChildFragment? = child
    private var checkedPosition = 0
    override fun convert(holder: BHelper?, item: ShopBtLeftData?, position: Int, itemCount: Int) {
        // Both branches set text colour, background and marker visibility, so a recycled row never
        // keeps the look of the row it showed before.
        if (checkedPosition == position) {
            //选中
            holder?.setTextColor(R.id.shopchild_left_item_tv, Color.parseColor("#F8421D"))
            holder?.setBackgroundColor(R.id.shopchild_left_item_root, Color.parseColor("#FFFFFF"))
            holder?.setVisible(R.id.shopchild_left_item_vw, View.VISIBLE)
        } else {
            // 未选中
            holder?.setVisible(R.id.shopchild_left_item_vw, View.INVISIBLE)
            holder?.setBackgroundColor(R.id.shopchild_left_item_root, Color.parseColor("#F2F2F2"))
            holder?.setTextColor(R.id.shopchild_left_item_tv, Color.parseColor("#333333"))
        }
        val typeName: String? = item!!.brandName
        holder?.setText(R.id.shopchild_left_item_tv, typeName)

        holder?.itemView?.setOnClickListener {
            child?.onLeftChange(position, item)
        }
    }

    /**
     * Stores the index without a range check; a value outside the list leaves no row highlighted.
     */
    fun setCheckedPosition(checkedPosition: Int) {
        this.checkedPosition = checkedPosition
        notifyDataSetChanged()
    }
}
