/*
 * Runs the home screen: it works out a location, asks how many service areas cover it, then loads
 * the banner, function grid, coupon entry, two special entries, featured goods and a paged list of
 * nearby shops. Location flows from firstLoad or toSelectAction through onLocation and
 * getFirstLocation, either reusing a stored address or having the view model resolve one that
 * returns on "locations". getPageInfo requests the area count, and a positive count makes
 * getAllInfo fire every section request. locationInfo picks the city code for all requests, while
 * pageIndex, pageSize and Reorder shape each shop-list call and the way its result is merged.
 */
package com.valvanor.fjjhclient.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.applib.adapter.Divider
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.BannerListener
import com.valvanor.fjjhclient.adapter.HomeBannerAdapter
import com.valvanor.fjjhclient.adapter.HomeBtListAdapter
import com.valvanor.fjjhclient.adapter.HomeFunctAdapter
import com.valvanor.fjjhclient.adapter.HomeSpAdapter
import com.valvanor.fjjhclient.adapter.HomeTabListener
import com.valvanor.fjjhclient.adapter.HomeTabsAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.callback.PageStats
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.BannerData
import com.valvanor.fjjhclient.data.HomeBtItemData
import com.valvanor.fjjhclient.data.HomeCouponData
import com.valvanor.fjjhclient.data.HomeFunctData
import com.valvanor.fjjhclient.data.HomeSortData
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.ui.activity.HomeActInfoActivity
import com.valvanor.fjjhclient.ui.activity.HomeSpecialActivity
import com.valvanor.fjjhclient.ui.appweb.WebActivity
import com.valvanor.fjjhclient.ui.dialog.HomeActDialog
import com.valvanor.fjjhclient.ui.driving.DrivingHomeActivity
import com.valvanor.fjjhclient.ui.main.MainViewModel
import com.valvanor.fjjhclient.ui.search.ShopSearchActivity
import com.valvanor.fjjhclient.ui.site.SelectSiteActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.LocationClient
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.valvanor.fjjhclient.data.HomeSpeGoodsData
import com.valvanor.fjjhclient.data.HomeSpecialData
import com.valvanor.fjjhclient.net.Result
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.android.synthetic.main.layout_fragment_home.*

/**
 * Home首页
 */
class HomeFragment : CustomFragment(), OnLoadMoreListener, HomeTabListener
    , LocationClient.OnLocationBackListener, BannerListener {
    // Receives the list from the "homeBanner" observer; the banner view shows it only when that
    // list is non-empty.
    private var bannerAdapter : HomeBannerAdapter? = null
    // Only ever set to an empty list in initBanner; banner data goes directly to bannerAdapter.
    private var listBanner : List<BannerData>? = null
    private var funAdapter: HomeFunctAdapter? = null
    private var spAdapter : HomeSpAdapter? = null
    private var mBtAdapter: HomeBtListAdapter? = null
    // Index of the selected sort tab, handed back to the tab adapter through selectPosition.
    private var tabSelePosi = 0
    // One-based page of the shop list; reset to 1 by getAllInfo and setSelectPosison, incremented
    // by onLoadMore.
    private var pageIndex = 1
    private var pageSize = 10
    // Sort id sent as the "Reorder" request value; holds the id of the tapped tab, one of "1" to
    // "4" from getTabList.
    private var Reorder = "1"
    private var viewModel: MainViewModel? = null

    // Current coordinate; getBtList and getFirstLocation dereference it with !!, so it is set
    // before either runs.
    private var location : LatLngData? = null
    private var locationClient : LocationClient? = null

    //优惠券/活动信息/定位数据
    private var couponData : HomeCouponData? = null
    // Cleared again whenever the dialog reports back through its listener.
    private var couponDialog : HomeActDialog? = null
    // Resolved address; its county code is preferred over its city code wherever a code is needed.
    private var locationInfo : AddressHisData? = null
    private val oneUrl = "https://cdn.example/gift/1596442441655.png"

    override fun getContentId(): Int  = R.layout.layout_fragment_home

    // Obtains the MainViewModel before the base initialisation; upDataUi and every request method
    // reach it through this nullable field.
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, MainViewModel::class.java)
        super.initView()
    }

    // Only the two local-area page states react: one opens site selection, the other opens a fixed
    // web page; any other state is ignored.
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (stat == PageStats.TYPE_LOCAL_ONE){
            SelectSiteActivity.toSelectSite(this)
        }else if (stat == PageStats.TYPE_LOCAL_TWO){
            WebActivity.toWeb(context, "加盟区域合伙人", "https://mp.weixin.qq.com/s/DKeAu2jqKrEwduWuR2olhA")
        }
    }

    // The location client is created before super.initData and before upDataUi registers
    // observers, so later location steps can use it.
    override fun initData(bundle: Bundle?) {
        locationClient = LocationClient()
        super.initData(bundle)
        initViews()
        upDataUi()
    }

    private fun initViews(){
        initBanner()
        initRefresh()
        initList()
        initAction()
    }

    override fun onResume() {
        super.onResume()
        // showCount acts as a one-shot flag: it is reset to 0 so this check runs once each time it
        // is set to 1.
        if (Apps.showCount == 1){
            Apps.showCount = 0
            val localLocation = locationClient?.localLocation
            // Reloads when no address is held yet, or when a stored address exists and differs
            // from the current one; a null stored address never replaces a held one.
            if (locationInfo == null || (localLocation != null && localLocation != locationInfo)){
                locationInfo = localLocation
                if (locationInfo != null){
                    getPageInfo()
                }
            }
        }
    }

    private fun initAction(){
        search_locations.setOnClickListener { SelectSiteActivity.toSelectSite(this) }
        search_searchs.setOnClickListener{ ShopSearchActivity.toShopSearch(context, "") }
        home_view_one.setOnClickListener {
            // A coupon state of 2 shows a toast instead of opening the activity page; a null
            // coupon or any other state navigates.
            if (couponData?.state == 2){
                toast("亲，活动已结束~")
            }else{
                HomeActInfoActivity.toHomeActInfo(context) }
        }
        home_view_two.setOnClickListener { DrivingHomeActivity.toDrivingHome(context) }
        // The argument 2 matches the "homeAct_2" entry whose image fills home_dis; 1 below matches
        // the "homeAct_1" entry.
        home_dis.setOnClickListener { HomeSpecialActivity.toHomeSpec(context, 2) }
        home_special.setOnClickListener { HomeSpecialActivity.toHomeSpec(context, 1) }
    }

    private fun initRefresh(){
        // Only load-more paging is used, and it does not trigger while the list is shorter than
        // the screen.
        home_refresh.setEnableRefresh(false)
        home_refresh.setEnableLoadMore(true)
        home_refresh.setEnableLoadMoreWhenContentNotFull(false)
        home_refresh.setOnLoadMoreListener(this)
    }

    // Besides the banner, also sets up the horizontal featured-goods row and the local image of
    // the second entry.
    private fun initBanner(){
        listBanner = ArrayList()
        bannerAdapter = HomeBannerAdapter(this)
        // Ties the banner to this fragment's lifecycle before attaching the adapter.
        home_banner.addBannerLifecycleObserver(this).setAdapter(bannerAdapter)
        home_banner.setIndicator(RectangleIndicator(context))

        SimpleLoader.loadLocalImage(home_view_two, R.mipmap.index_daija, R.mipmap.default_img)

        //特色商品
        spAdapter = HomeSpAdapter(context!!)
        home_special_rv.adapter = spAdapter
        home_special_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The same pixel size is used as both divider width and height, giving equal white gaps
        // between horizontal items.
        val px = resources.getDimension(R.dimen.dimen_13px).toInt()
        val divider = Divider.builder().color(Color.parseColor("#ffffff"))
                .height(px)
                .width(px)
                .build()
        home_special_rv.addItemDecoration(divider)
    }

    private fun initList(){
        //功能区
        funAdapter = HomeFunctAdapter(context!!)
        home_function.adapter = funAdapter
        //标签
        val tabAdapter = HomeTabsAdapter(context!!, getTabList(), this)
        home_tab.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        home_tab.adapter = tabAdapter
        //品牌列表布局
        mBtAdapter = HomeBtListAdapter(context!!)
        home_list.layoutManager = LinearLayoutManager(context)
        home_list.adapter = mBtAdapter
        val divider = Divider.builder().color(Color.parseColor("#F5F5F8"))
                .height(resources.getDimension(R.dimen.dimen_13px).toInt())
                .build()
        home_list.addItemDecoration(divider)
    }

    // The first value of each entry is the sort id returned to setSelectPosison and sent as
    // Reorder.
    private fun getTabList() : List<HomeSortData>{
        val list = ArrayList<HomeSortData>()
        list.add(HomeSortData("1", "智能推荐", 1))
        list.add(HomeSortData("2", "销量", 2))
        list.add(HomeSortData("3", "距离最近", 2))
        list.add(HomeSortData("4", "综合评分", 3))
        return list
    }

    private fun upDataUi(){
        // Each observer below is keyed by a string, and the view model answers on the key matching
        // each request.
        setBaseUpdata(viewModel)
        viewModel?.get<List<BannerData>>("homeBanner")?.observe(this, androidx.lifecycle.Observer {list ->
            if (list != null && list.size > 0){
                home_banner.visibility = View.VISIBLE
                bannerAdapter?.setDatas(list)
                bannerAdapter?.notifyDataSetChanged()
            }else{
                home_banner.visibility = View.GONE
            }
        })

        viewModel?.get<List<HomeFunctData>>("funData")?.observe(this, androidx.lifecycle.Observer { list ->
            funAdapter?.setList(list)
            funAdapter?.notifyDataSetChanged()
        })

        // Gates the whole page: a positive count shows content and loads every section, otherwise
        // the not-located state is shown.
        viewModel?.get<Int>("areaCount")?.observe(this, androidx.lifecycle.Observer{ areaCount ->
            if (areaCount > 0){
                showView(CallBackType.SUCCESS)
                getAllInfo()
            }else{
                showView(CallBackType.NOTLOCATION)
            }
        })

        viewModel?.get<Result<List<HomeBtItemData>>>("homeBtList")?.observe(this, androidx.lifecycle.Observer { result ->
            setBtListInfo(result.count, result.data as List<HomeBtItemData>)
        })

        viewModel?.get<HomeCouponData>("homeCoupon")?.observe(this, androidx.lifecycle.Observer { data ->
            showCouponDialog(data)
        })

        viewModel?.get<AddressHisData>("locations")?.observe(this, androidx.lifecycle.Observer { data ->
            setLocationData(data)
        })

        viewModel?.get<HomeSpecialData>("homeAct_1")?.observe(this, androidx.lifecycle.Observer { data ->
            SimpleLoader.loadImage(home_special_icon, data?.entryImg?:"", R.mipmap.default_img)
        })

        viewModel?.get<HomeSpecialData>("homeAct_2")?.observe(this, Observer { data ->
            SimpleLoader.loadImage(home_dis, data?.entryImg?:"", R.mipmap.default_img)
            // Only an empty image string hides the entry; null data or a null image shows it with
            // the placeholder.
            if (data?.entryImg?.isEmpty() == true){
                home_dis.visibility = View.GONE
            }else{
                home_dis.visibility = View.VISIBLE
            }
        })

        viewModel?.get<List<HomeSpeGoodsData>>("homeSpGoods")?.observe(this, androidx.lifecycle.Observer { list ->
            spAdapter?.setList(list)
            spAdapter?.notifyDataSetChanged()
            // An empty goods list hides the row.
            if (list.size <= 0){
                home_special_rv.visibility = View.GONE
            }else{
                home_special_rv.visibility = View.VISIBLE
            }
        })
    }

    // Persists the resolved address under "locationsData", adopts it and reloads the page.
    private fun setLocationData(data : AddressHisData){
        SpUtils.encodeObject("locationsData", data)
        locationInfo = data
        getPageInfo()
    }

    private fun getPageInfo(){
        showView(CallBackType.LOADING)
        // Falls back from county code to city code to a fixed default code when no address is
        // known.
        val cityCode = locationInfo?.countyCode?:(locationInfo?.cityCode?:"sc_cd_wh")
        setHasData(false)
        viewModel?.getHomeAreaCount(cityCode)
    }

    /**
     * 获取首页信息
     */
    private fun getAllInfo(){
        // Uses the same fallback chain as getPageInfo, so the header name and requested area stay
        // consistent.
        val cityCode = locationInfo?.countyCode?:(locationInfo?.cityCode?:"sc_cd_wh")
        val cityName = locationInfo?.countyName?:(locationInfo?.cityName?:"武侯区")
        search_locations_tv.text = cityName
        viewModel?.getHomeBannerInfo(cityCode)
        viewModel?.getHomeFunctInfo()
        viewModel?.getCouponInfo()
        viewModel?.getSpecial(1)
        viewModel?.getSpecial(2)
        viewModel?.specialGoodsList(cityCode)
        // Resetting to page 1 before the request makes setBtListInfo replace the list instead of
        // appending.
        pageIndex = 1
        getBtList()
    }

    private fun showCouponDialog(data : HomeCouponData){
        // Stored so the entry's click handler can check whether the activity has ended.
        couponData = data
        SimpleLoader.loadImage(home_view_one, couponData?.entryImg?:"", R.mipmap.default_img)
        // Only an explicit false opens the dialog; a null receive flag just shows the entry image.
        if (data.receive == false){
            couponDialog = null
            couponDialog = HomeActDialog(context!!, data, object : HomeActDialog.BackListener{
                override fun back(type: Int) {
                    couponDialog = null
                    // A callback type of 2 opens the activity page; other types only drop the
                    // dialog reference.
                    if (type == 2){
                        HomeActInfoActivity.toHomeActInfo(context)
                    }
                }
            })
            couponDialog?.show()
        }
    }

    /**
     * 品牌列表
     */
    private fun setBtListInfo(dataCount : Int, dataList : List<HomeBtItemData>){
        // dataCount is the total across all pages, shown in the header when positive.
        if (dataCount > 0){
            home_count?.text = "附近酒行（${dataCount}家）"
        }else{
            home_count?.text = "附近酒行"
        }
        // Only the first page replaces the list; later pages from load-more are appended after the
        // existing rows.
        // A first page also clears the no-more-data state of an earlier, shorter list.
        if (pageIndex == 1) {
            mBtAdapter?.clear()
            home_refresh.setNoMoreData(false)
        }
        mBtAdapter?.addList(dataList)
        mBtAdapter?.notifyDataSetChanged()
        // Ends paging once every row has been requested: page 3 of size 10 against 27 rows gives
        // 30 >= 27, so no more data; page 2 gives 20 < 27, so loading continues.
        if (pageIndex * pageSize >= dataCount){
            home_refresh.finishLoadMoreWithNoMoreData()
        }else{
            home_refresh.finishLoadMore()
        }
    }

    // Shows loading, then uses a coordinate the client already holds or falls back to the
    // permission flow.
    override fun firstLoad() {
        showView(CallBackType.LOADING)
        val location = locationClient?.location
        if (location == null){
            getPerssionAction()
        }else{
            this.location = location
            getFirstLocation()
        }
    }

    // With full permission, starts location updates and waits for onLocation; otherwise continues
    // with a blank LatLngData.
    override fun toSelectAction(type: Int, isAll : Boolean) {
        if (isAll){
            locationClient?.initOption(context?.applicationContext)
            locationClient?.locationStat = 0
            locationClient?.setLocationListener(this)
            locationClient?.startLocation()
        }else{
            location = LatLngData()
            getFirstLocation()
        }
    }

    override fun onLocation(code: Int, codeStr: String, location: LatLngData?) {
        // A negative code changes nothing here and leaves location running; otherwise updates stop
        // and a null coordinate becomes a blank LatLngData.
        if (code >= 0){
            locationClient?.stopLocaltion()
            this.location = location?: LatLngData()
            getFirstLocation()
        }
    }

    private fun getFirstLocation(){
        // The coordinate is persisted under "locations", a stored value kept apart from the view
        // model key of the same name.
        SpUtils.encodeObject("locations", location)
        val localLocation = locationClient?.localLocation
        // Without a stored address the view model resolves one from the coordinate, which returns
        // through the "locations" observer and setLocationData.
        if (localLocation == null){
            viewModel?.getFirstLocation(location!!.latitude, location!!.longitude)
        }else{
            locationInfo = localLocation
            getPageInfo()
        }
    }

    override fun getPersionArray(): Array<String> = PermConstance.localPersion

    private fun getBtList(){
        val cityCode = locationInfo?.countyCode?:(locationInfo?.cityCode?:"sc_cd_wh")
        // All request values are sent as strings, including the page numbers.
        val data = hashMapOf(
                "CityCode" to "${cityCode}",
                "longitude" to "${location!!.longitude}",
                "latitude" to "${location!!.latitude}",
                "Reorder" to "$Reorder",
                "pageSize" to "$pageSize",
                "pageIndex" to "$pageIndex"
        )
        viewModel?.getHomeBtList(data)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the page before requesting, so setBtListInfo appends the result.
        pageIndex += 1
        getBtList()
    }

    override val selectPosition: Int get() = tabSelePosi

    override fun setSelectPosison(position: Int, sortId: String) {
        // A new sort restarts at page 1, so the list is replaced rather than extended.
        tabSelePosi = position
        Reorder = sortId
        pageIndex = 1
        getBtList()
    }

    override fun onDestroyView() {
        // Releases the location client before the base teardown and drops the reference so no
        // later callback uses it.
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroyView()
    }

    override fun recordImageNumber(id: String) {
        // Forwards the tapped banner image id to the view model.
        viewModel?.recordImageNumber(id)
    }

    override fun getHomeFunItem(index: Int): HomeFunctData? {
        // Any exception thrown by the adapter lookup yields null instead of reaching the caller.
        return try {
            funAdapter?.getItem(index)
        }catch (e : Exception){
            null
        }
    }
}
