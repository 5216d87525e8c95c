/*
 * Shows country search results in a list that grows with the result count up to a fixed cap, or
 * shows a no-result message when the list is null or empty. setData switches between those two
 * states and resizes the root container each time. The pick listener is passed straight to the
 * adapter.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.SearchInputAdapter
import com.valvanor.fjjhclient.data.CountryItemData
import com.valvanor.fjjhclient.ui.dialog.PickCountryDialog
import kotlinx.android.synthetic.main.site_search_layout.view.*

class SiteSearchLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var mAdapter: SearchInputAdapter? = null
    private var itemHeight = 0
    private var maxheight = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.site_search_layout, this)
        mAdapter = SearchInputAdapter(context)
        site_search_lv.adapter = mAdapter
        // Both sizes are read once at construction, and setData multiplies the row count by
        // itemHeight and caps the result at maxheight.
        itemHeight = resources.getDimension(R.dimen.dimen_51px).toInt()
        maxheight= resources.getDimension(R.dimen.dimen_360px).toInt()
    }

    fun setListener(listener: PickCountryDialog.PickListener) {
        mAdapter?.setListener(listener)
    }

    fun setData(list:List<CountryItemData>?) {
        if (list.isNullOrEmpty()){
            setNoData()
        }else{
            site_search_toast.visibility = View.GONE
            site_search_lv.visibility = View.VISIBLE
            mAdapter?.setList(list)
            mAdapter?.notifyDataSetChanged()
            //计算高度
            val count = list.size
            // For example, with an item height of 51 and a cap of 360, seven rows give 357 and are
            // used as is, while eight rows give 408 and are cut to 360.
            var height = count * itemHeight
            if (height > maxheight){
                height = maxheight
            }
            site_search_root.layoutParams.height = height
        }
    }

    fun setNoData(){
        site_search_toast.visibility = View.VISIBLE
        mAdapter?.clear()
        mAdapter?.notifyDataSetChanged()
        site_search_lv.visibility = View.GONE
        site_search_root.layoutParams.height = LayoutParams.WRAP_CONTENT
    }

    // Empties the adapter when the view leaves the window, so after reattaching the list stays
    // empty until setData runs again.
    override fun onDetachedFromWindow() {
        mAdapter?.clear()
        mAdapter?.notifyDataSetChanged()
        super.onDetachedFromWindow()
    }
}
