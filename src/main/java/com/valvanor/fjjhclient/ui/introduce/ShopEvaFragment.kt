/*
 * Shows a paged list of the shop's evaluations inside ShopIntroduceFragment. ListFragment asks for
 * pages through onRefreshLoad, which calls getEvaList on the view model. Results arrive on the
 * "evaList" key and go to setList as a total count plus one page of data. showIsEmpty switches a
 * no-data label while the page stays in the success state.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.ShopEvaItemBind
import com.valvanor.fjjhclient.data.ShopEvaItem
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil

class ShopEvaFragment : ListFragment<ShopEvaItem>() {

    var shopId: Long = 0

    private var viewModel: ShopIntroduceViewModel? = null

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ShopIntroduceViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // shopId is read from the parent before super.initData, so page requests use the real shop
        // and not the default 0. The cast throws if the fragment has any other parent.
        shopId = (parentFragment as ShopIntroduceFragment).shopId
        super.initData(savedInstanceState)
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)

        // it.count is passed with the page data so ListFragment can judge whether more pages
        // remain.
        viewModel?.get<Result<List<ShopEvaItem>>>("evaList")?.observe(this, Observer<Result<List<ShopEvaItem>>> { it ->
            setList(it.count, it.data)
        })
    }

    override fun showIsEmpty() {
        if (isHasData()) {
            view!!.findViewById<TextView>(R.id.shop_introeva_nodata).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.shop_introeva_nodata).visibility = View.VISIBLE
        }
        // Both branches end in the success state, so an empty list shows the in-layout no-data
        // label rather than a separate empty screen.
        showView(CallBackType.SUCCESS)
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel?.getEvaList(pageIndex, pagerCount, shopId)
    }

    override fun getItemLayout(): Int {
        return R.layout.shop_introeva_item
    }

    override fun getItemBind(): IItemBind<ShopEvaItem> {
        return ShopEvaItemBind()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_shop_introeva
    }
}
