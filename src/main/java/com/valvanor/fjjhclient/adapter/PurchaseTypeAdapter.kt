/*
 * Binds category tabs in a recycler list and marks the tab whose value equals the listener's
 * typeId with bold text, a visible indicator view and a highlight color. The listener owns the
 * selection. A tap reports the tab's value through onTypeSelect and rebinds every row, which then
 * reads typeId again.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.PurchaseTopTypeData

class PurchaseTypeAdapter(
    context: Context,
    listener: PurchaseTypeListener,
    dt: List<PurchaseTopTypeData?>
) : BaseRvAdapter<PurchaseTopTypeData?>(context, dt, R.layout.purchase_brand_item) {
    private var listener: PurchaseTypeListener?
    override fun convert(
        holder: ItemView?,
        item: PurchaseTopTypeData?,
        position: Int,
        itemCount: Int
    ) {
        val v = holder?.getView<TextView>(R.id.purchase_brand_item_tv)
        v?.text = item?.name
        val paint = v?.paint
        val typeId = listener?.typeId
        val value = item?.value
        // Two null values also match, so a tab with a null value is selected while typeId is null.
        val visi = typeId == value
        paint?.isFakeBoldText = visi
        holder?.setVisible(R.id.purchase_brand_item_vw, visi)
        if (visi) {
            v?.setTextColor(Color.parseColor("#ef4429"))
        } else {
            v?.setTextColor(Color.parseColor("#333333"))
        }
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onTypeSelect(item!!.value)
                notifyDataSetChanged()
            }
        })
    }

    init {
        this.listener = listener
    }
}
