/*
 * Binds brand entries of a popup list and keeps no selection of its own. Each bind compares the
 * entry's brand id with listener.brandId to choose highlight or neutral colors. A tap writes the
 * entry's id and name back through setBrandIdAndName, then rebinds all rows so the highlight
 * follows.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.PurchasesBrandData

class PurchasePopAdapter(context: Context, listener: PurchaseBrandListener) :
    BaselistAdapter<PurchasesBrandData?>(context, R.layout.purchase_pop_item) {
    private var listener: PurchaseBrandListener?
    override fun convert(
        viewHolder: BHelper?,
        item: PurchasesBrandData?,
        position: Int,
        itemCount: Int
    ) {
        val v = viewHolder?.getV<TextView>(R.id.purchase_pop_item_tv)
        var str = item?.brandName
        // Entries with a brand id get their goods count appended, so name A with count 3 reads
        // A(3).
        if (item?.brandId != null) {
            str += "(" + item?.goodsCount + ")"
        }
        v?.text = str
        val brandId = item?.brandId
        // Two nulls compare equal, so a null-id entry is highlighted while no brand is selected.
        if (brandId == listener?.brandId) {
            v?.setBackgroundColor(Color.parseColor("#FDECE9"))
            v?.setTextColor(Color.parseColor("#F85A3B"))
        } else {
            v?.setBackgroundColor(Color.parseColor("#F2F2F2"))
            v?.setTextColor(Color.parseColor("#333333"))
        }
        v?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.setBrandIdAndName(item?.brandId, item?.brandName ?: "品牌排序")
                notifyDataSetChanged()
            }
        })
    }

    init {
        this.listener = listener
    }
}
