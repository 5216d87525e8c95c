/*
 * Lists a shop's panorama entries as ShopOverallBind rows in the shop_overall_item layout.
 * initView takes the shop id from the arguments and gets the view model before the base setup
 * runs. initData subscribes to "overAllList" and passes the result's count and data to setList.
 * onRefreshLoad ignores its paging arguments, because the view model always asks for one item of a
 * fixed type.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.os.Bundle
import androidx.lifecycle.Observer
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.ShopOverallBind
import com.valvanor.fjjhclient.data.ShopOverallData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil

/**
 * 全景
 * @Package com.valvanor.fjjhclient.ui.introduce
 */
class ShopOverallFragment :ListFragment<ShopOverallData>(){

    private var shopId:Long = 0L

    private var viewModel : ShopIntroduceViewModel? = null

    /**
     * Sent as TypeCode, it picks panorama entries from the photo endpoint the view model shares
     * with photos.
     */
    private var type:String = "CREATE_VENDOR_GENERALVIEW"

    override fun getItemBind(): IItemBind<ShopOverallData> {
        return ShopOverallBind()
    }

    override fun getItemLayout(): Int {
        return R.layout.shop_overall_item
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun isNeedRefload(): Boolean {
        return false
    }

    override fun initView() {
        shopId = arguments?.getLong("shopId",0L)?:0
        viewModel = AppUntil.obtainViewModel(this, ShopIntroduceViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        viewModel?.get<Result<List<ShopOverallData>>>("overAllList")?.observe(this, Observer<Result<List<ShopOverallData>>> {
            setList(it.count,it.data)
        })
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel?.getShopOverAll(shopId,type)
    }


}
