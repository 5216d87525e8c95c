/*
 * Lists coupons for one tab with refresh and paging off, and keeps the chosen coupon in a
 * SubSelectItemListener. CouponItemBind calls isSelect and onSelect for each row. onSelect writes
 * the choice to the listener and isSelect reads it back, so the listener holds the one selection.
 */
package com.valvanor.fjjhclient.ui.select

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.CouponItemBind
import com.valvanor.fjjhclient.bind.CouponListener
import com.valvanor.fjjhclient.data.CouponItemData
import com.valvanor.fjjhclient.untils.PriceUntil

class CardSelectFragment: ListFragment<CouponItemData>(),CouponListener {

    private var listener:SubSelectItemListener?=null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        getRefreshLoad()?.setEnableRefresh(false)
        getRefreshLoad()?.setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_main_bg))
    }

    fun setListener(listener: SubSelectItemListener?){
        this.listener=listener
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        // Every refresh request shows the empty state, because no data is loaded here.
        showView(CallBackType.EMPTY)
    }

    override fun isGrayBg(): Boolean {
        return false
    }

    override fun getItemBind(): IItemBind<CouponItemData> {
      return CouponItemBind(this)
    }

    override fun getItemLayout(): Int {
        return R.layout.coupon_item
    }

    override fun getStatusType(): Int {
        // This is the tab position plus one: position 0 gives 1, position 1 gives 2, and missing
        // arguments give 1.
        return (arguments?.getInt("cardSelectType",0)?:0)+1

    }

    override fun isSelect(couponId: String?): Boolean {
        // With no listener the selected id counts as empty, so then only an empty coupon id
        // matches.
        return (listener?.getSelectId()?:"")==couponId
    }

    override fun onSelect(position: Int, isSelect: Boolean, itemData: CouponItemData) {
        // A true isSelect clears the choice by reporting an empty id and amount "0". Otherwise the
        // tapped coupon's id and amount are reported.
        if(isSelect){
            listener?.onItemSelect("","0")
        }else{
            // amount is reported multiplied by 100
            val mony=PriceUntil.strToDouble(itemData.money?:"0")
            listener?.onItemSelect(itemData.couponId?:"",""+mony)
        }
        // Redraws every row so each one checks isSelect against the new choice.
        getMAdapter()?.notifyDataSetChanged()
    }




}
