/*
 * Shows a two-column grid of purchase listings that can be filtered by location, goods type and
 * brand. Until a page has loaded, becoming visible starts the first load: it takes a location fix,
 * persists it and resolves an area record either from the location client's cache or through the
 * view model. Once an area record is known, getPageInfo loads brands and the first page of
 * listings. The view model answers through three LiveData keys observed in upDataUi, and filter
 * callbacks from the tab and popup widgets update the shared filter fields before the list
 * reloads.
 */
package com.valvanor.fjjhclient.ui.purchase

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.Divider
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.PurchasesBind
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.data.PurchasesBrandData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesInfoPopLayout
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesInfoTabLayout
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesPopListener
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesTabListener
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.LocationClient

class PurchasesFragment : ListFragment<PurchaseInfoData>(),LocationClient.OnLocationBackListener, PurchasesTabListener, PurchasesPopListener{
    private var locationClient:LocationClient? = null
    override var typeId:String? = null//当前商品分类
    override var brandId:Int? = 0//当前品牌

    /**
     * Raw coordinates from the latest fix, sent as longitude and latitude; when null,
     * getPurchaseList falls back to fixed values.
     */
    private var location:LatLngData? = null
    /**
     * Resolved area record whose county code, or else city code, is the area filter for brand and
     * purchase requests.
     */
    private var locationInfo:AddressHisData? = null
    /**
     * Sort key and direction from the tab widget, sent unchanged as orderBy and orderDesc.
     */
    private var orderIndex:Int = 0
    private var posi:Int = 0

    private var viewModel:PurchasesViewModel? = null
    /**
     * Stays true until getPageInfo first runs; onSupportVisible keeps calling firstLoad while it
     * is true.
     */
    private var isFirst:Boolean = true
    override fun initView() {
        locationClient = LocationClient()
        // Both objects are created before super.initView, so they already exist when the base
        // class sets up the view.
        viewModel = AppUntil.obtainViewModel(this,PurchasesViewModel::class.java)
        super.initView()
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setManager(GridLayoutManager(context,2))
        val dv13 = resources.getDimension(R.dimen.dimen_13px).toInt()
        val dv18 = resources.getDimension(R.dimen.dimen_18px).toInt()
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).layoutManager = getManager()
        // The same 13px dimension sets both the horizontal and vertical gaps between grid cells;
        // the right padding is zero.
        val divider = Divider.builder().color(Color.parseColor("#F5F5F5")).height(dv13).width(dv13).build()
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).addItemDecoration(divider)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setPadding(dv18,dv18,0,dv18)
        initPageData()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    /**
     * Each LiveData key carries one kind of answer. Brand lists fill the popup, paged results go
     * to the base list with their total count, and a resolved area record restarts page loading.
     */
    private fun upDataUi(){
        viewModel?.get<MutableList<PurchasesBrandData>>("purBrand")?.observe(this, Observer {
            setPopList(it)
        }
        )
        viewModel?.get<Result<MutableList<PurchaseInfoData>>>("purList")?.observe(this, Observer {
            setList(it.count,it.data)
        }
        )
        viewModel?.get<AddressHisData>("locations")?.observe(this, Observer {
            setLocationData(it)
        }
        )
    }

    /**
     * Persists the area under a key separate from the raw coordinates stored in getFirstLocation.
     */
    private fun setLocationData(data: AddressHisData){
        SpUtils.encodeObject("locationsData",data)
        locationInfo = data
        getPageInfo()
    }

    private fun setPopList(list: MutableList<PurchasesBrandData>) {
        // A list size is never negative, so the entry with brand id 0 is put at the front of every
        // list, including an empty one.
        if (list.size >= 0) {
            list.add(0, PurchasesBrandData("全部", 0, null))
        }
        requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).setPoPList(list)
    }

    private fun initPageData() {
        /**顶部筛选事件*/
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchases_tab).setListener(this)
        requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).setListener(this)
    }

    /**
     * Changing the goods type clears the brand filter to 0 and resets the brand label.
     * setPopList(ArrayList()) leaves only the id-0 entry until getBrandList returns.
     */
    override fun onTypeSelect(typeId: String?) {//一级菜单定位
        requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).visibility = View.GONE
        this.typeId = typeId
        this.brandId = 0
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchases_tab).setSort4TvStr("品牌排序")
        setPopList(ArrayList())
        getBrandList()
        resetRefrLoad()
    }

    /**
     * Type 1 opens the brand popup and type 2 closes it if it is showing. Any other value does
     * nothing.
     */
    override fun onTabAction(type:Int) {
        if (type == 1) {
            requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).visibility = View.VISIBLE
        } else if (type == 2) {
            if (requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).visibility == View.VISIBLE) {
                requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).visibility = View.GONE
            }
        }
    }

    override fun resetLoad(orderIndex: Int, posi: Int) {
        this.orderIndex = orderIndex
        this.posi = posi
        resetRefrLoad()
    }

    override fun setBranId(selectBrandId: Int?, selectBrandStr: String?) {
        this.brandId = selectBrandId
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchases_tab).setSort4TvStr(selectBrandStr)
        resetRefrLoad()
    }

    private fun getBrandList() {
        // The county code is preferred over the city code, and a fixed area code is used when no
        // area has been resolved.
        val areaCode = if (null != locationInfo) {
            locationInfo?.countyCode ?: locationInfo?.cityCode
        } else null
        viewModel?.getBrandList(areaCode ?: "sc_cd_wh", typeId)
    }

    /**
     * Builds every value as a string. Example: typeId "3", brandId 0, orderIndex 2, posi 1 and
     * page 1 give orderBy "2", orderDesc "1", pageIndex "1", pageSize "10" and goodsType "3", with
     * no brandId key.
     */
    private fun getPurchaseList() {
        val page = getRefreshLoad()?.pageIndex ?: 1
        val limit = getRefreshLoad()?.pagerCount ?: 10
        val areaCode = if (null != locationInfo) {
            locationInfo?.countyCode ?: locationInfo?.cityCode
        } else null
        val map = HashMap<String,String>()
        map["cityCode"] = "${areaCode ?: "sc_cd_wh"}"
        map["longitude"] = "${location?.longitude ?: 104.04311}"
        map["latitude"] ="${location?.latitude ?: 30.64242}"
        map["orderBy"] = "$orderIndex"
        map["orderDesc"] = "$posi"
        map["pageIndex"] = "$page"
        map["pageSize"] = "$limit"
        if (!AppUntil.isStrNull(typeId)) map["goodsType"] = "$typeId"
        // Both null and 0 mean the id-0 entry is selected, so no brand filter is sent.
        if(brandId != null &&  brandId != 0){
            map["brandId"] = "$brandId"
        }
        viewModel?.getPurchaseList(map)
    }

    /**
     * With isAll a live fix is requested and answered in onLocation. Otherwise an empty LatLngData
     * goes straight to getFirstLocation.
     */
    override fun toSelectAction(type: Int, isAll: Boolean) {
        if(isAll){
            locationClient?.initOption(context?.applicationContext)
            locationClient?.locationStat = 0
            locationClient?.setLocationListener(this)
            locationClient?.startLocation()
        }else{
            location = LatLngData()
            getFirstLocation()
        }
    }

    override fun firstLoad() {
        // The list restarts at page 1 and is marked empty before any location work begins.
        getRefreshLoad()?.pageIndex = 1
        setHasData(false)
        val localLocation = locationClient?.location
        // With no cached fix, the permission flow of the base class runs. A cached fix skips
        // permissions and goes directly to area resolution.
        if (localLocation == null) {
            getPerssionAction()
        } else {
            this.location = localLocation
            getFirstLocation()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Until getPageInfo has run once the first load is retried: Android refuses this tab's
        // location request while the home tab's is still open.
        if(!isFirst){
            val loc = locationClient?.localLocation
            if(locationInfo == null || (loc != null  && loc!= locationInfo)){
                locationInfo = loc
                if(locationInfo != null){
                    getPageInfo()
                }
            }
        } else firstLoad()
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
       getPurchaseList()
    }

    override fun onLocation(code: Int, codeStr: String, location: LatLngData?) {
        // Negative codes are ignored, and updates keep running until a non-negative code arrives.
        // A null location is replaced with an empty LatLngData so that getFirstLocation can
        // dereference it.
        if (code >= 0) {
            locationClient?.stopLocaltion()
            this.location = location ?: LatLngData()
            getFirstLocation()
        }
    }
    override fun getPersionArray(): Array<String> {
        return PermConstance.localPersion
    }

    private fun getFirstLocation() {
        SpUtils.encodeObject("locations",location)
        val ll = locationClient?.localLocation
        // With no cached area, the view model is asked to resolve the coordinates, and its reply
        // returns through the locations observer to setLocationData. A cached area is used at
        // once.
        if (ll == null) {
            viewModel?.getFirstLocation(location!!.latitude,location!!.longitude)
        }else {
            locationInfo = ll
            getPageInfo()
        }
    }

    private fun getPageInfo(){
        isFirst = false
        // County name first, then city name, then a fixed label.
        val cityName = locationInfo?.countyName ?: locationInfo?.cityName ?: "武侯区"
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchases_tab).setLocationStr(cityName)
        getBrandList()
        getPurchaseList()
    }

    override fun getItemBind(): IItemBind<PurchaseInfoData> {
        return PurchasesBind()
    }

    override fun getStatRootId(): Int {
        return R.id.base_refreshload
    }

    override fun getItemLayout(): Int {
        return R.layout.purchases_item
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchases
    }

    override fun isNeedRefload(): Boolean {
        return true
    }

    override fun isCanShowStutus(): Boolean {
        return true
    }

    /** 页面销毁 */
    override fun onDestroyView() {
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchases_tab).onDestroy()
        locationClient?.onDestroy()
        locationClient = null
        requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchases_pop).onDestroy()
        super.onDestroyView()
    }
}
