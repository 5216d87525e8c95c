/*
 * Lists shop search results page by page on top of ListFragment. initView builds a shared
 * parameter map from the stored location. Each onRefreshLoad adds the page index and the current
 * term, then calls SearchViewModel.toSearchShop. Results come back through the "searchShop" live
 * data, which upDataUi observes and passes to setList. setSearStr, called by ShopSearchActivity,
 * empties the list before switching to the new term.
 */
package com.valvanor.fjjhclient.ui.search

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.ShopSearchBind
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.data.SearchShopData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil

/**
 * 搜索店铺的列表
 */
class ShopSearchFragment : ListFragment<SearchShopData>() {

    private var typeStr: String? = null
    /**
     * Reused for every page: pageIndex and Name are overwritten on each load instead of the map
     * being rebuilt.
     */
    var param = HashMap<String, String>()
    private var viewModel: SearchViewModel? = null

    override fun getItemLayout(): Int {
        return R.layout.shopsearch_item
    }

    override fun initView() {
        // Falls back to an empty string, which keeps the typeStr!! in onRefreshLoad from failing
        // once initView has run.
        typeStr = arguments?.getString("edStr") ?: ""
        val latLng = SpUtils.decodeObject("locations", LatLngData::class.java, LatLngData())
        //自己定位的地理位置
        val locationsData = SpUtils.decodeObject("locationsData", AddressHisData::class.java, AddressHisData())
        val latStr = latLng.latitude.toString()
        val longStr = latLng.longitude.toString()
        // County code takes precedence over city code; when both are null, a fixed default code is
        // used.
        val cityId = locationsData?.countyCode ?: locationsData?.cityCode ?: "sc_cd_wh"
        param = hashMapOf(
            "longitude" to longStr, "latitude" to latStr,
            "pageSize" to "10", "CityCode" to cityId
        )
        // Assigned before super.initView; onRefreshLoad dereferences it with !!.
        viewModel = AppUntil.obtainViewModel(this, SearchViewModel::class.java)
        super.initView()
    }

    override fun getItemBind(): IItemBind<SearchShopData> {
        return ShopSearchBind()
    }

    fun setSearStr(ed: String) {
        // Old rows are dropped first, so the new term's pages are not appended to the previous
        // results.
        clear()
        typeStr = ed
        resetRefrLoad()
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        showView(CallBackType.SUCCESS)
        param["pageIndex"] = pageIndex.toString()
        param["Name"] = typeStr!!
        viewModel!!.toSearchShop(param)
        hideSoftInput()
    }

    private fun clear() {
        mAdapter?.clear()
        mAdapter?.notifyDataSetChanged()
        setHasData(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Matches the "pageSize" of 10 sent in param, and is set before super.initData.
        refreshLoad?.setPagerCount(10)
        super.initData(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_main_bg))
        upDataUi()
    }


    private fun upDataUi() {
        setBaseUpdata(viewModel)
        // Observed with the fragment as lifecycle owner; it.count and it.data go to setList
        // together.
        viewModel?.get<Result<List<SearchShopData>>>("searchShop")?.observe(this, Observer {
            setList(it.count, it.data)
        })
    }

}
