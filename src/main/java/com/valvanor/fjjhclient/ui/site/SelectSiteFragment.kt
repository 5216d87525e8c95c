/*
 * Lets the user choose a city and county from the located place, an indexed city list with a
 * letter side bar, a grid of AddressHisData records shown as the list header, or a search panel
 * under the search field. The fragment sends every query to SelectSiteViewModel and observes four
 * keyed lists from it: cityList fills the main adapter, searchList fills the header grid,
 * queryList opens a PickCountryDialog, and queryInputList feeds the search panel. Each choice is
 * built up in selctLocations: choosing a city queries its counties, and choosing a county or a
 * whole record goes to upDataLocation, which saves the place and finishes the host.
 */
package com.valvanor.fjjhclient.ui.site

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.applib.view.search.SideBar
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.SelectSiteAdapter
import com.valvanor.fjjhclient.adapter.SelectSiteSearchAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.callback.CallBackData
import com.valvanor.fjjhclient.data.CountryItemData
import com.valvanor.fjjhclient.data.SiteItemData
import com.valvanor.fjjhclient.data.SiteItemTitleData
import com.valvanor.fjjhclient.ui.dialog.PickCountryDialog
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.LocationClient
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.widget.SiteSearchLayout

/**
 * The fragment is its own text watcher, focus listener and pick listener, so the search field, the
 * search panel and PickCountryDialog all report back into this class; both adapters also receive
 * it and reach itemClick and itemSearchClick.
 */
class SelectSiteFragment : CustomFragment(), TextWatcher, PickCountryDialog.PickListener, View.OnFocusChangeListener {


    override fun getStatRootId(): Int {
        return R.id.select_site_root_content
    }


    private var fromType = 1

    override fun getContentId(): Int {
        return R.layout.fragment_select_site
    }

    private var viewModel: SelectSiteViewModel? = null
    override fun initView() {
        // A missing arguments bundle and a missing key both give 1.
        fromType = arguments?.getInt("fromType", 1) ?: 1
        // Every query and observer in this fragment goes through viewModel with ?., so while it is
        // null they all do nothing.
        viewModel = AppUntil.obtainViewModel(this, SelectSiteViewModel::class.java)
        super.initView()
    }

    private var locationClient: LocationClient? = null

    /**
     * Read once in initData; null means no located place, and the header text then shows the
     * failure message.
     */
    private var locations: AddressHisData? = null
    override fun initData(savedInstanceState: Bundle?) {
        // A new client is made each time initData runs and is released in onDestroyView; its
        // localLocation is read only here and is not refreshed later.
        locationClient = LocationClient()
        locations = locationClient!!.localLocation
        super.initData(savedInstanceState)
        // Closes any keyboard left open, using the token of the activity window's decor view.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)

        if (locations == null) {
            requireView().findViewById<TextView>(R.id.select_site_location).text = "定位失败"
        } else {
            requireView().findViewById<TextView>(R.id.select_site_location).text =
                "当前：" + locations?.cityName + "" + locations?.countyName
        }

        requireView().findViewById<EditText>(R.id.select_site_search_ed).hint = "输入城市名或者首字母查询"
        requireView().findViewById<EditText>(R.id.select_site_search_ed).addTextChangedListener(this@SelectSiteFragment)

        // The select button has two jobs: while the search panel shows, it closes the keyboard and
        // clears focus, which hides the panel through onFocusChange; otherwise it asks for the
        // counties of the located city.
        requireView().findViewById<TextView>(R.id.select_site_select).setOnClickListener {

            if (requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).visibility ==View.VISIBLE){
                hideSoftInput()
                requireView().findViewById<EditText>(R.id.select_site_search_ed).clearFocus()
            }else{
                // Copies the located place so the county picked next does not change the located
                // record itself; with no location yet, the default place (成都市) is used.
                selctLocations = locations?.let { AddressHisData(it) } ?: AddressHisData()

                queryCity(selctLocations?.cityCode ?: "sc_cd")
            }


        }

        // Focus on the search field is what shows and hides the search panel, in onFocusChange.
        requireView().findViewById<EditText>(R.id.select_site_search_ed).onFocusChangeListener = this@SelectSiteFragment
        requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).setListener(this@SelectSiteFragment)

        // Tapping the root or the panel itself closes the search the same way as the select
        // button.
        requireView().findViewById<LinearLayout>(R.id.select_site_root).setOnClickListener {
            if (requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).visibility ==View.VISIBLE){
                hideSoftInput()
                requireView().findViewById<EditText>(R.id.select_site_search_ed).clearFocus()
            }
        }
        requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).setOnClickListener {
            if (requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).visibility ==View.VISIBLE){
                hideSoftInput()
                requireView().findViewById<EditText>(R.id.select_site_search_ed).clearFocus()
            }
        }
        // initList has to run before updataUi, because the observers lead to showEmpt, which reads
        // mAdapter with !!.
        initList()
        updataUi()

        // The page starts in the success state; showEmpt moves it to the empty state when a list
        // arrives and the city adapter has no rows.
        showView(CallBackType.SUCCESS)
    }


    /**
     * Each keyed LiveData is bound to its handler with the fragment as lifecycle owner.
     */
    private fun updataUi() {

        setBaseUpdata(viewModel)

        // The city list handler needs a non-null value because of it!!.
        viewModel?.get<List<SiteItemData>>("cityList")?.observe(this, Observer<List<SiteItemData>> { setList(it!!) })
        viewModel?.get<List<AddressHisData>>("searchList")?.observe(this, Observer<List<AddressHisData>> { searList(it) })
        viewModel?.get<List<CountryItemData>>("queryList")?.observe(this, Observer<List<CountryItemData>> { showDialog(it) })
        viewModel?.get<List<CountryItemData>>("queryInputList")?.observe(this, Observer<List<CountryItemData>> { setSearchInputList(it) })

    }

    /**
     * True while the header grid is in the list; the side bar and the top button use it because
     * the header takes list row 0.
     */
    private var isHasHead = false
    private var headView: View? = null
    /**
     * A non-empty list puts the header grid into the list and fills it, and an empty list takes an
     * existing header out; either way the empty state is then checked again.
     */
    private fun searList(it: List<AddressHisData>) {
        isHasHead = if (it.isNullOrEmpty()) {
            false
        } else {
            true
        }

        if (isHasHead) {
            // Removing before adding keeps a single copy of the header when searchList arrives
            // again.
            if (headView != null) {
                requireView().findViewById<ListView>(R.id.select_site_lv).removeHeaderView(headView)
            } else {
                // Creating the header also creates headAdapter, so headAdapter has no value until
                // this runs for the first time.
                headView = getHeadView()
            }
            requireView().findViewById<ListView>(R.id.select_site_lv).addHeaderView(headView)

            headAdapter?.setList(it)
            headAdapter?.notifyDataSetChanged()
            showEmpt()
        } else {
            if (headView != null) {
                requireView().findViewById<ListView>(R.id.select_site_lv).removeHeaderView(headView)
                showEmpt()
            }
        }


    }
    /**
     * The open county dialog; the dismiss listener clears it.
     */
    private var pickDialog : PickCountryDialog? = null
    private fun setSearchInputList(it: List<CountryItemData>?) {
        requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).setData(it)
    }

    /**
     * Each non-empty result builds a new dialog whose picks come back to onPick; an empty or null
     * list shows a toast instead.
     */
    private fun showDialog(li: List<CountryItemData>?) {
        if (!li.isNullOrEmpty()){
            pickDialog = null
            pickDialog = PickCountryDialog(requireContext(),li,this@SelectSiteFragment)
            pickDialog?.setOnDismissListener {
                pickDialog = null
            }
            pickDialog?.show()
        }else{
            toast("没有可操作的数据！")
        }

    }

    private var mAdapter: SelectSiteAdapter? = null
    /**
     * After new rows arrive, the empty or success state is checked again from the adapter's count.
     */
    private fun setList(list: List<SiteItemData>) {
        mAdapter?.setList(list)
        mAdapter?.notifyDataSetChanged()
        showEmpt()
    }


    private fun initList() {
        mAdapter = SelectSiteAdapter(requireContext(), this@SelectSiteFragment)

        requireView().findViewById<ListView>(R.id.select_site_lv).adapter = mAdapter

        requireView().findViewById<SideBar>(R.id.select_site_sidrbar).setTextView(requireView().findViewById<TextView>(R.id.select_site_dialog))
        requireView().findViewById<SideBar>(R.id.select_site_sidrbar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener{

            override fun onTouchingLetterChanged(s: String) {
                // The touched letter's character code is used as the section, so touching B asks
                // for section 66.
                val position = mAdapter!!.getPositionForSection((s[0].code))
                var index = position
                // With the header in place, list row 0 is the header, so adapter position 5
                // becomes list row 6.
                if (isHasHead){
                    index = position + 1
                }

                // A section the adapter does not hold yields -1 and is skipped.
                if (position != -1) {
                    requireView().findViewById<ListView>(R.id.select_site_lv).setSelection((index))
                }
            }
        })
        // The top button scrolls only when a header exists, and jumps to that header at row 0.
        requireView().findViewById<AppImageView>(R.id.select_site_toone).setOnClickListener {
            if (isHasHead){
                requireView().findViewById<ListView>(R.id.select_site_lv).setSelection(0)
            }
        }

    }

    private var headAdapter: SelectSiteSearchAdapter? = null
    /**
     * Inflates the header layout with no parent and gives its grid a new SelectSiteSearchAdapter,
     * which replaces any earlier headAdapter.
     */
    private fun getHeadView(): View {
        val inflate: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_site_head, null)
        val select_site_item_gv = inflate.findViewById<MyGridView>(R.id.select_site_item_gv)
        headAdapter = SelectSiteSearchAdapter(requireContext(), this@SelectSiteFragment)
        select_site_item_gv.adapter = headAdapter
        return inflate
    }

    override fun getPageType(): Int {
        return 1
    }

    /**
     * Each refresh asks for both the city list and the searchList records.
     */
    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        getList()
    }

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_order, "没发现这个城市， 换个关键词试一试吧~", "")
    }

    /**
     * The two requests are independent; their results arrive through the cityList and searchList
     * observers.
     */
    private fun getList() {
        viewModel?.getCitylist()
        viewModel?.getSearchList()

    }

    private fun queryCity(cityCode: String) {
        viewModel?.getQueryCityList(cityCode)
    }

    /**
     * Every edit sends the whole current text to searchListBy; text that AppUntil.isStrNull treats
     * as blank clears the panel instead.
     */
    override fun afterTextChanged(s: Editable?) {

        val word = s?.toString() ?: ""
        if (!AppUntil.isStrNull(word)) {
            viewModel?.searchListBy(word)
        } else {
            requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).setNoData()
        }
    }

    /**
     * The state follows only the city adapter's count, so header records alone still leave the
     * page empty.
     */
    private fun showEmpt() {
        if (mAdapter!!.getCount() > 0) {
            setHasData(true)
            showView(CallBackType.SUCCESS)
        } else {
            setHasData(false)
            showView(CallBackType.EMPTY)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Closes the keyboard and releases the location client before the base class tears the view
     * down.
     */
    override fun onDestroyView() {
        hideSoftInput()
        if (locationClient != null) {
            locationClient!!.onDestroy()
        }
        locationClient = null
        super.onDestroyView()
    }

    /**
     * The place being chosen. itemClick and the plain-name branch of onPick start it from a city,
     * onPick type 1 adds the county, and upDataLocation saves it.
     */
    private var selctLocations: AddressHisData? = null

    /**
     * Type 1 completes the current city with the picked county and saves it. Type 2 first closes
     * the keyboard: a dotted name is a full county entry that is saved at once, and a plain name
     * is a city whose counties are queried next.
     */
    override fun onPick(type: Int, item: CountryItemData) {
        if (type == 1) {
            selctLocations?.countyName = item.name
            selctLocations?.countyCode = item.code
            selctLocations?.upDataTime = System.currentTimeMillis()
            upDataLocation()
        } else if (type == 2) {
            hideSoftInput()
            val name = item?.name ?: ""

            // A dotted name holds the county before the dot and the city after it
            if (name.indexOf(".") != -1) {
                selctLocations = AddressHisData()
                selctLocations?.upDataTime = System.currentTimeMillis()
                selctLocations?.cityCode = item.parentCode
                selctLocations?.countyCode = item.code
                // For a name A.B, the city becomes B and the county A, while the city code comes
                // from the item's parentCode.
                selctLocations?.cityName = name.substring(name.indexOf(".") + 1, name.length)
                selctLocations?.countyName = name.substring(0, name.indexOf("."))
                upDataLocation()
            } else {
                selctLocations = AddressHisData()
                selctLocations?.cityCode = item.code
                selctLocations?.cityName = item.name
                // Nothing is saved yet; the counties come back as queryList and open the pick
                // dialog.
                queryCity(selctLocations?.cityCode ?: "sc_cd")
            }
        }
    }

    /**
     * Needs selctLocations to be set because of !!. It saves the place through the view model,
     * stores it under the key locationsData, sets Apps.showCount to 1 and finishes what root()
     * returns.
     */
    private fun upDataLocation() {
        viewModel?.upDataHisAddress(selctLocations!!)
        Apps.showCount = 1
        SpUtils.encodeObject("locationsData", selctLocations)
        root()?.finish()
    }

    /**
     * Gaining focus shows the panel and runs the search again for any text already typed; losing
     * focus empties the panel and hides it.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus){
            requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).visibility = View.VISIBLE
            val word = requireView().findViewById<EditText>(R.id.select_site_search_ed).text.toString()
            if (!AppUntil.isStrNull(word)) {
                viewModel?.searchListBy(word)
            } else {
                requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).setNoData()
            }
        }else{
            requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).setNoData()
            requireView().findViewById<SiteSearchLayout>(R.id.select_site_inputs).visibility = View.GONE
        }

    }



    /**
     * Only type 1 does anything: it starts a new selection from the tapped city and queries that
     * city's counties.
     */
    fun itemClick(type: Int, position: Int, items: SiteItemTitleData?) {
        if (type == 1) {
            selctLocations = AddressHisData()
            selctLocations?.cityCode = items?.code
            selctLocations?.cityName = items?.name
            queryCity(selctLocations?.cityCode ?: "sc_cd")
        }
    }

    /**
     * Type 1 copies the tapped record, stamps the current time on it and saves it at once, which
     * finishes the page.
     */
    fun itemSearchClick(type: Int, position: Int, item: AddressHisData?) {

        if (type == 1) {
            selctLocations = AddressHisData(item)
            selctLocations?.upDataTime = System.currentTimeMillis()
            upDataLocation()
        }

    }

}
