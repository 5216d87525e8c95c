/*
 * Binds each MainActItemData into a main_act_list_item row: the first goods image, the price,
 * name, vendor name and disStr text. A tap on the row is passed to the optional
 * OnActItemClickListener together with source code 2 and the row position. Both item and
 * goodsImage are dereferenced with !!, so every bound item must be non-null and have at least one
 * image, or binding throws.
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

class MainActListAdapter(context : Context,listener: OnActItemClickListener?) : BaseRvAdapter<MainActItemData>(context, R.layout.main_act_list_item) {
    /**
     * Nullable; when it is null, row taps do nothing.
     */
    private var listener: OnActItemClickListener? = listener

    override fun convert(holder: ItemView?, item: MainActItemData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView(R.id.main_act_list_item_img) as AppImageView?, item!!.goodsImage!![0], R.mipmap.default_img)
        holder?.setText(R.id.main_act_list_item_price, item!!.priceStr)
        holder?.setText(R.id.main_act_list_item_name, item!!.goodsName)
        holder?.setText(R.id.main_act_list_item_shop, item!!.vendorName)
        holder?.setText(R.id.main_act_list_item_dis, item!!.disStr)
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    // The 2 marks the click as coming from this list adapter, while
                    // MainActTopAdapter sends 1 through the same callback, so the listener can
                    // tell the two sources apart.
                    listener!!.onItemClick(2,position, item)
                }
            }
        })
    }

}
