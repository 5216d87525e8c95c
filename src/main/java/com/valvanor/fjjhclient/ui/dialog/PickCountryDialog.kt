/*
 * Shows a full-screen, bottom-anchored list of CountryItemData for the user to choose from. The
 * data constructor stores the list and preselects its first item. initViews hands the list to a
 * PickCountryAdapter with this dialog as its PickAdapterListener, so each onChange from the
 * adapter replaces the held selection. Confirming dismisses and passes the held item to
 * PickListener.onPick with type 1; cancelling only dismisses.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.PickAdapterListener
import com.valvanor.fjjhclient.adapter.PickCountryAdapter
import com.valvanor.fjjhclient.data.CountryItemData

class PickCountryDialog : Dialog, PickAdapterListener {
    private var mContext: Context? = null
    private var pickListener: PickListener? = null
    private var data: List<CountryItemData>? = null
    private var itemData: CountryItemData? = null

    constructor(
        context: Context,
        data: List<CountryItemData>,
        pickListener: PickListener?
    ) : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.pickListener = pickListener
        this.data = data
        // Reading data[0] requires a non-empty list, and it means that confirming before any
        // onChange reports the first country.
        this.itemData = data[0]
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pick_country_dailog)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.BOTTOM)
        initViews()
    }


    private fun initViews() {
        /**
         * 取消
         */
        findViewById<TextView>(R.id.pick_country_dialog_cancel).setOnClickListener {
            this.dismiss()
        }
        /**
         * 确定
         */
        findViewById<TextView>(R.id.pick_country_dialog_ok).setOnClickListener {
            this.dismiss()
            if (pickListener != null) {
                pickListener!!.onPick(1, itemData!!)
            }
        }
        findViewById<ListView>(R.id.pick_country_dialog_lv)?.apply {
            // data!! here and itemData!! in the confirm handler hold only when the list
            // constructor was used; the other constructors leave both null.
            adapter = PickCountryAdapter(this@PickCountryDialog.context, data!!, this@PickCountryDialog)
        }
    }

    /**
     * The position is ignored; only the item is kept, and it is what the confirm button reports.
     */
    override fun onChange(position: Int, item: CountryItemData) {
        itemData = item
    }

    interface PickListener {
        fun onPick(type: Int, item: CountryItemData)
    }


}
