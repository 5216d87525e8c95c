/*
 * Binds MainActItemData into main_act_top_item cards in the same way as the list adapter, but
 * shows shopDisStr instead of the vendor name. Taps are reported to the optional listener with
 * source code 1. Each item must be non-null and have at least one goods image, because both are
 * read with !!.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.MainActItemData
import com.valvanor.fjjhclient.ui.activity.OnActItemClickListener
import com.valvanor.fjjhclient.views.AppImageView

class MainActTopAdapter(context: Context, listener: OnActItemClickListener?) : BaseRvAdapter<MainActItemData>(context, R.layout.main_act_top_item) {
    private var listener: OnActItemClickListener? = listener

    override fun convert(holder: ItemView?, item: MainActItemData?, position: Int, itemCount: Int) {
        // Only the first entry of goodsImage is shown, and the default_img mipmap is used as the
        // placeholder.
        SimpleLoader.loadImage(holder?.getView(R.id.main_act_top_item_img) as AppImageView?, item!!.goodsImage!![0], R.mipmap.default_img)
        holder?.setText(R.id.main_act_top_item_price, item!!.priceStr)
        holder?.setText(R.id.main_act_top_item_name, item!!.goodsName)
        holder?.setText(R.id.main_act_top_item_shop, item!!.shopDisStr)
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    // Code 1 marks the top section; the list adapter uses 2.
                    listener!!.onItemClick(1,position, item)
                }
            }
        })
    }

}
