/*
 * Lists purchase items in a two-column grid, loading pages through PurchasesViewModel. firstLoad
 * either reuses the position LocationClient already holds or calls getPerssionAction.
 * toSelectAction then starts LocationClient, or continues with an empty position. getFirstLocation
 * stores the coordinates and resolves locationInfo, either from LocationClient's local data or by
 * asking the view model. It then requests the brand list and the first page. The parent
 * PurchasesInfoFragment pushes sort, type and brand choices in through setTabCheck, onTypeSelect
 * and setBranId. Each of these resets paging, and brand results go back to the parent's
 * setPopList.
 */
package com.valvanor.fjjhclient.ui.purchase

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.Divider
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.PurchasesBind
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.data.PurchasesBrandData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.LocationClient

class PurchasesInfoBtFragment : ListFragment<PurchaseInfoData>(), LocationClient.OnLocationBackListener {
    override fun getItemBind(): IItemBind<PurchaseInfoData> {
        return PurchasesBind()
    }
    private var locationClient: LocationClient? = null

    private var viewModel: PurchasesViewModel? = null
    /**
     * Sort column and direction from the parent's tabs, sent as orderBy and orderDesc; both start
     * at 0.
     */
    private var orderIndex: Int = 0
    private var posi: Int = 0
    /**
     * Resolved area, whose county code is preferred over its city code in both brand and list
     * requests.
     */
    private var locationInfo: AddressHisData? = null
    /**
     * Coordinates sent with each page request; while null, getPurchaseList falls back to fixed
     * default values.
     */
    private var location: LatLngData? = null
    var typeId: String? = null
    /**
     * Both 0 and null mean no brand filter, so getPurchaseList then leaves brandId out of the
     * request.
     */
    var brandId: Int? = 0

    override fun initView() {
        locationClient = LocationClient()
        viewModel = AppUntil.obtainViewModel(this, PurchasesViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val manager = GridLayoutManager(context, 2)
        setManager(manager)
        val space13 = resources.getDimension(R.dimen.dimen_13px).toInt()
        val space18 = resources.getDimension(R.dimen.dimen_18px).toInt()
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).layoutManager = getManager()
        val builder = Divider.builder()
            .color(Color.parseColor("#F5F5F5"))
            .height(space13)
            .width(space13)
        val divider = builder.build()
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).addItemDecoration(divider)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setPadding(space18, space18, 0, space18)
        upDataUi()
    }


    private fun upDataUi() {
        baseUpdata = viewModel
        viewModel?.get<MutableList<PurchasesBrandData>>("purBrand")
            ?.observe(this, Observer<MutableList<PurchasesBrandData>> {
                (parentFragment as PurchasesInfoFragment).setPopList(it)
            })

        viewModel?.get<Result<MutableList<PurchaseInfoData>>>("purList")
            ?.observe(this, Observer<Result<MutableList<PurchaseInfoData>>> {
                // Passes the server's total count along with the page so the base list can tell
                // whether more pages remain.
                setList(it.count, it.data)
            })

    }


    private fun getPurchaseList() {
        // Without a paging helper, the request asks for page 1 with 10 items.
        val pageIndex: Int = refreshLoad?.pageIndex ?: 1
        val pageSize: Int = refreshLoad?.pagerCount ?: 10
        // County code wins over city code; with neither, for example before any area has been
        // resolved, a fixed default code is sent.
        val areaCode = locationInfo?.countyCode
            ?: locationInfo?.cityCode
            ?: "sc_cd_wh"
        val hashMap = HashMap<String, String>()
        hashMap["cityCode"] = areaCode
        hashMap["longitude"] = (location?.longitude ?: 104.04311).toString() + ""
        hashMap["latitude"] = (location?.latitude ?: 30.64242).toString() + ""
        hashMap["orderBy"] = orderIndex.toString() + ""
        hashMap["orderDesc"] = posi.toString() + ""
        hashMap["pageIndex"] = pageIndex.toString() + ""
        hashMap["pageSize"] = pageSize.toString() + ""
        // goodsType is only sent when a type is selected, so clearing the type lists every type.
        if (!AppUntil.isStrNull(typeId)) hashMap["goodsType"] = typeId.toString() + ""
        if (!(brandId == null || brandId == 0)) hashMap["brandId"] = brandId.toString() + ""
        viewModel?.getPurchaseList(hashMap)
    }

    override fun isCanShowStutus(): Boolean {
        return true
    }

    fun setTabCheck(orderIndex: Int, posi: Int) {
        this.orderIndex = orderIndex
        this.posi = posi
        resetRefrLoad()
    }

    fun setBranId(selectBrandId: Int?) {
        this.brandId = selectBrandId
        resetRefrLoad()
    }

    fun onTypeSelect(typeId: String?) {
        this.typeId = typeId
        // Brands depend on the type, so the previous brand is dropped and the brand list is
        // refetched for the new typeId before the list reloads.
        brandId = 0
        getBrandList()
        resetRefrLoad()
    }

    override fun firstLoad() {
        // Restarting at page 1 with hasData false makes the following load replace the list rather
        // than append to it.
        refreshLoad?.pageIndex = 1
        hasData = false
        val info = locationClient?.location
        when (info == null) {
            true -> {
                getPerssionAction()
            }
            false -> {
                location = info
                getFirstLocation()
            }
        }
    }

    override fun isNeedRefload(): Boolean {
        return true
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        getPurchaseList()
    }

    override fun onLocation(code: Int, codeStr: String, location: LatLngData?) {
        // A negative code returns before stopLocaltion, so the client keeps running and may call
        // back again.
        if (code < 0) return
        locationClient?.stopLocaltion()
        // A missing position becomes an empty LatLngData, so getFirstLocation can still read its
        // coordinates without hitting null.
        this.location = location ?: LatLngData()
        getFirstLocation()
    }


    override fun getPersionArray(): Array<out String> {
        return PermConstance.getLocalPersion()
    }


    /**
     * With isAll true, location is started and the result arrives in onLocation; otherwise loading
     * continues at once with an empty position.
     */
    override fun toSelectAction(type: Int, isAll: Boolean) {
        if (isAll) {
            locationClient?.initOption(context?.applicationContext)
            locationClient?.locationStat = 0
            locationClient?.setLocationListener(this)
            locationClient?.startLocation()
        } else {
            location = LatLngData()
            getFirstLocation()
        }
    }

    private fun getFirstLocation() {
        //记录位置
        SpUtils.encodeObject("locations", location)

        val location = locationClient?.localLocation
        // Every caller sets this.location to a non-null value first, which the !! reads below rely
        // on. When no local area is cached, the view model is asked to resolve one from those
        // coordinates.
        when (location == null) {
            true -> {
                viewModel?.getFirstLocation(this.location!!.latitude, this.location!!.longitude)
            }
            false -> {
                locationInfo = location
                getPageInfo()
            }
        }

    }


    private fun getPageInfo() {
        getBrandList()
        getPurchaseList()
    }

    private fun getBrandList() {
        val areaCode = locationInfo?.countyCode ?: locationInfo?.cityCode ?: "sc_cd_wh"
        viewModel?.getBrandList(areaCode, typeId)
    }

    override fun onDestroyView() {
        // Releases the client and clears both positions, so a recreated view starts again from
        // firstLoad.
        locationClient?.onDestroy()
        locationClient = null
        locationInfo = null
        location = null
        super.onDestroyView()
    }

    override fun getItemLayout(): Int {
        return R.layout.purchases_item
    }
}
