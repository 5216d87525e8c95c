/*
 * Tab strip of goods types where the row at selectPosi, starting at 0, gets accent-coloured
 * fake-bold text and a marker drawable, and the others plain dark text on white. A tap, filtered
 * by onNoDoubleClick, first notifies the fragment with the position and item, then moves the
 * selection and redraws only when a different tab was chosen.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopTypeData
import com.valvanor.fjjhclient.ui.shop.BaseShopFrgment
import com.valvanor.fjjhclient.views.onNoDoubleClick

class ShopTabAdapter(context: Context?, fragment: BaseShopFrgment) : BaseRvAdapter<ShopTypeData>(context, R.layout.shop_tab_item) {
    private var fragment: BaseShopFrgment? = fragment
    private var selectPosi = 0
    override fun convert(holder: ItemView?, item: ShopTypeData?, position: Int, itemCount: Int) {
        if (selectPosi == position) {
            holder?.setTextColor(R.id.shop_tab_item_tv, Color.parseColor("#F8421D"))
            val paint = holder!!.getView<TextView>(R.id.shop_tab_item_tv).paint
            paint?.setFakeBoldText(true)
            holder.setBackgroundRes(R.id.shop_tab_item_vw, R.drawable.shop_tab_vw_blue_bg)
        } else {
            // Bold is cleared here because a recycled view keeps its paint flags from the row it
            // showed before.
            val paint = holder!!.getView<TextView>(R.id.shop_tab_item_tv).paint
            paint?.setFakeBoldText(false)
            holder.setTextColor(R.id.shop_tab_item_tv, Color.parseColor("#333333"))
            holder.setBackgroundColor(R.id.shop_tab_item_vw, Color.parseColor("#FFFFFF"))
        }
        holder.setText(R.id.shop_tab_item_tv, item?.goodsTypeName)

        holder.itemView?.onNoDoubleClick {
            fragment?.onTabChangedItem(position, item)
            if (selectPosi != position) {
                selectPosi = position
                notifyDataSetChanged()
            }
        }
    }
}
