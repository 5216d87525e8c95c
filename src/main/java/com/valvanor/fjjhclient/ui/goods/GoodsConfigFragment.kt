/*
 * Shows a product's attributes as a list of name/value rows inside a container whose height
 * depends on the screen height. The attribute list can arrive before or after the view is set up.
 * If it arrives before, it is kept in attrs and used when initData builds the adapter. If it
 * arrives after, setInfos pushes it into the existing adapter and refreshes the list.
 */
package com.valvanor.fjjhclient.ui.goods

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.GoodsAttrBean
import kotlinx.android.synthetic.main.fragment_goodsinfo_config.*

class GoodsConfigFragment : CustomFragment() {

    var attrs: List<GoodsAttrBean>? = null
    private var mAdapter: BaselistAdapter<GoodsAttrBean>? = null

    // If this runs before initData, mAdapter is still null, so only attrs is stored and the
    // adapter picks it up later; a null list passed after setup is handed straight to the adapter.
    fun setInfos(attrs: List<GoodsAttrBean>?) {
        this.attrs = attrs
        mAdapter?.setList(attrs)
        mAdapter?.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        val params = root_config.layoutParams
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mDisplayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(mDisplayMetrics)
        // The container fills the screen height minus a fixed dimension; e.g. with heightPixels
        // 1920 and a dimension resolving to 240 px, the height becomes 1680 px.
        params.height = mDisplayMetrics.heightPixels - resources.getDimension(R.dimen.dimen_240px).toInt()
        root_config.layoutParams = params
        lv_config.isFocusable = false
        // When attrs is still null, the adapter starts with an empty list so the ListView can be
        // bound before any data arrives.
        mAdapter = object : BaselistAdapter<GoodsAttrBean>(
            context, //上下文，必设置
            attrs ?: ArrayList(),
            R.layout.config_listview_item
        ) {
            override fun convert(
                viewHolder: BHelper?,
                item: GoodsAttrBean?,
                position: Int,
                itemCount: Int
            ) {

                // The item is force-unwrapped, so a null row item from the adapter throws here.
                viewHolder!!.setText(R.id.tv_config_key, item!!.attrName)
                viewHolder.setText(R.id.tv_config_value, item.valueName)
            }
        }
        lv_config.adapter = mAdapter
    }

    override fun getContentId(): Int {
        return R.layout.fragment_goodsinfo_config
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

}
