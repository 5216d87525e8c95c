/*
 * Shows one page of unusable coupons, either used or expired, chosen by the position argument that
 * NotCouponActivity sets. initView turns that position into state. state then selects the status
 * type, the request's type parameter and the liveDatas key the observer listens on. As a result,
 * each tab loads and shows only its own list.
 */
package com.valvanor.fjjhclient.ui.coupon

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.CouponItemBind
import com.valvanor.fjjhclient.bind.CouponListener
import com.valvanor.fjjhclient.callback.CallBackData
import com.valvanor.fjjhclient.callback.PageStats
import com.valvanor.fjjhclient.data.CouponItemData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil

class NotCouponFragment : ListFragment<CouponItemData>(), CouponListener {
    private var viewModel: CouponViewModel? = null

    /**
     * 1-已使用 2-过期
     */
    var state: Int = 0

    override fun getItemBind(): IItemBind<CouponItemData> = CouponItemBind(this)

    override fun getItemLayout(): Int = R.layout.coupon_item

    override fun getCallBackData() : Any = CallBackData(R.mipmap.default_img,"暂无优惠券～","去首页逛逛")

    override fun getPageType() : Int = PageStats.PAGE_COUNPON

    override fun getStatusType(): Int {
        // Gives 4 for used and 5 for expired, after CouponFragment's 3.
        return state + 3
    }

    override fun initView() {
        // A missing arguments bundle or a missing key falls back to 0.
        state = arguments?.getInt("position", 0) ?: 0
        // Position 0 becomes state 1 (used) and position 1 becomes state 2 (expired), matching the
        // values documented on getNotCouponList.
        state += 1
        viewModel = AppUntil.obtainViewModel(this, CouponViewModel::class.java)
        super.initView()
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        // If viewModel is still null, this call does nothing rather than throwing.
        viewModel?.getNotCouponList(state, pageIndex, pagerCount)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_bg))
        baseUpdata = viewModel
        viewModel?.run {
            // Uses the same state as the request, so this observer sees only this tab's results.
            get<Result<List<CouponItemData>>>("notCouponList_$state")?.observe(this@NotCouponFragment, Observer {
                setList(it.count, it.data)
            })
        }
    }

    override fun isGrayBg(): Boolean = true

    override fun onSelect(position: Int, isSelect: Boolean, itemData: CouponItemData) {
    }

    override fun isSelect(couponId: String?): Boolean = false
}
