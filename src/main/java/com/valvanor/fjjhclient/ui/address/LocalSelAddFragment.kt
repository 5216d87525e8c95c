/*
 * Lets the user pick a delivery address by locating the device, searching places near that spot,
 * and returning the chosen one to the caller. onRefreshLoad starts location; onLocation sends
 * "longitude,latitude" to the view model; the currentResult observer stores current and runs
 * searchAddress; searchResult fills the list. Tapping a row asks for regeo info, and the
 * regeoResult observer sets the activity result and closes the screen. The fields current,
 * locationStr and searchWords are shared by these steps. Searching needs a located current, so
 * until then typing or pressing search only shows the empty state.
 */
package com.valvanor.fjjhclient.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.view.edittext.ClearEditText
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.LocalSelAddAdapter
import com.valvanor.fjjhclient.adapter.LocalSelListener
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.callback.CallBackData
import com.valvanor.fjjhclient.callback.PageStats
import com.valvanor.fjjhclient.data.AddressComponent
import com.valvanor.fjjhclient.data.GdSearchItem
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.LocationClient
import java.io.Serializable

/**
 * 搜索结果和当前位置
 */
class LocalSelAddFragment : CustomFragment() ,TextWatcher, TextView.OnEditorActionListener, LocationClient.OnLocationBackListener, LocalSelListener {

    /**
     * Created in initPage. The searchResult observer uses it with !!, and initData runs initViews
     * before updataUi, so it exists before any result can be observed.
     */
    private var mAdapter: LocalSelAddAdapter? = null
    /**
     * Rewritten on every searchAddress from the edit text, or from locationStr when the text is
     * empty; keyWords exposes it.
     */
    private var searchWords = ""//搜索条件

    private var viewModel: NewEditAddViewModel? = null
    private var locationStr ="" //定位位置
    /**
     * Non-null only once currentResult has delivered a value. searchAddress dereferences it with
     * !!, so every caller checks it first.
     */
    private var current: AddressComponent? = null //当前位置
    private var locationClient : LocationClient? = null


    override fun initView() {
        locationClient = LocationClient()
        // The client gets the application context rather than the fragment's, and its callbacks
        // come back to onLocation.
        locationClient?.initOption(context?.applicationContext)
        locationClient?.setLocationListener(this)
        viewModel =AppUntil.obtainViewModel(this, NewEditAddViewModel::class.java)
        super.initView()
    }
    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
        initViews()
        updataUi()
        // The empty state shows until a located search fills the list.
        showView(CallBackType.EMPTY)
    }

    /**
     * desc   : 数据更新
     */
    private fun updataUi() {
        setBaseUpdata(viewModel)
        viewModel?.get<List<GdSearchItem>>("searchResult")?.observe(this,
                Observer<List<GdSearchItem>> {
                    mAdapter?.setList(it)
                    mAdapter?.notifyDataSetChanged()
                    // An empty result list sets hasData to false, so showIsEmpty shows the layout
                    // from getCallBackData.
                    setHasData(mAdapter!!.itemCount>0)
                    showIsEmpty()
                })
        viewModel?.get<AddressComponent>("regeoResult")?.observe(this,
                Observer<AddressComponent> {
                    // Reached after itemClick → getRegeoInfo; the value is assumed non-null.
                    onBack(it!!)
                })
        viewModel?.get<AddressComponent>("currentResult")?.observe(this,
                Observer<AddressComponent> {
                    current=it
                    // For example, an addressDesc of "X" makes the label "X附近" and, with an empty
                    // input, searches for "X". A null value is taken as a failed lookup.
                    if(current !=null){
                        val addName = current?.addressDesc
                        view!!.findViewById<TextView>(R.id.seledt_addr_top_local)?.setText(addName+"附近")
                        locationStr = current?.addressDesc?:""
                        searchAddress()
                    }else{
                        view!!.findViewById<TextView>(R.id.seledt_addr_top_local)?.setText("定位失败")
                        showView(CallBackType.EMPTY)
                    }
                })

    }

    private fun initViews() {
        initAction()
        initPage()
    }

    private fun initPage() {
        mAdapter = LocalSelAddAdapter(context!!,this)
        val manager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.seledt_addr_rv).layoutManager=manager
        view!!.findViewById<RecyclerView>(R.id.seledt_addr_rv).adapter=mAdapter

    }

    private fun initAction() {
        view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).addTextChangedListener(this)
        // IME search action and single-line text make the keyboard's action key reach
        // onEditorAction.
        view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).imeOptions = EditorInfo.IME_ACTION_SEARCH
        view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).inputType = InputType.TYPE_CLASS_TEXT
        view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).maxLines = 1
        view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).setOnEditorActionListener(this)
        view!!.findViewById<LinearLayout>(R.id.seledt_addr_top_click).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Stops any running request before starting again, so a tap restarts location.
                locationClient?.stopLocaltion()
                locationClient?.startLocation()
            }
        })
    }

    /**
     * desc   : 搜索地址
     */
    private fun searchAddress(){
        searchWords = view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).text.toString()
        if(AppUntil.isStrNull(searchWords)){ //搜索为空时显示当前定位
            searchWords =locationStr
        }

        // Longitude is passed before latitude; a null city becomes "".
        viewModel?.getGdSearchList(searchWords,
                (current!!.longitude).toString(),
                (current!!.latitude).toString(),
                current?.city?:"")
    }

    /**
     * desc   : 定位回调
     */
    override fun onLocation(code: Int, codeStr: String, location: LatLngData?) {
        Log.i("json","code$code"+"codeStr"+codeStr)
        if(code>0){ //定位成功
            // For example, longitude 120.1 and latitude 30.2 give "120.1,30.2", longitude first.
            val pointLatLon = ""+location!!.longitude+","+location.latitude
            viewModel?.getCuurentLocation(pointLatLon)
        }else{
            view!!.findViewById<TextView>(R.id.seledt_addr_top_local)?.setText(codeStr)
            showView(CallBackType.EMPTY) //定位失败
        }
        // The client stops on success and on code 0. Negative codes show codeStr but leave it
        // running.
        if(code>=0){
            locationClient?.stopLocaltion()
        }
    }

    /**
     * desc   : 列表点击事件
     */
    override fun itemClick(item: GdSearchItem) {
        // Both name and location must be non-null.
        viewModel?.getRegeoInfo(item.name!!,item.location!!)
    }

    /**
     * desc   : 返回地址信息继续编辑
     */
    private fun onBack(data:AddressComponent) {
        val intent = Intent(context, NewEditAddActivity::class.java)
        // The AddressComponent is returned as a Serializable extra named "item", which the caller
        // reads under request code 100.
        intent.putExtra("item", data as Serializable)
        _mActivity!!.setResult(Activity.RESULT_OK, intent)
        root().finish()
    }

    /**
     * desc   : 获取搜索条件
     */
    override val keyWords: String get() {
        // Returns the keyword of the last search, not the current edit text.
        return searchWords
    }

    /**
     * desc   :页面加载
     */
    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        // A refresh restarts location instead of repeating the search; new results follow through
        // onLocation and currentResult.
        locationClient?.startLocation()
    }

    /**
     * desc   : 背景布局
     */
    override fun getContentId(): Int {
        return R.layout.fragment_selectaddress_forsear
    }

    override fun getStatRootId(): Int {
        return R.id.seledt_addr_linear
    }

    override fun getPageType(): Int {
       return PageStats.PAGE_ADDRESS
    }

    /**
     * desc   : 无数据显示
     */
    override fun getCallBackData(): Any {
        // Image and text for the empty state.
        return CallBackData(R.mipmap.not_address, "没有查询到地址哦～", "")
    }

    override fun afterTextChanged(s: Editable?) {
        // Every text change sends a new search once a location is known.
        if(current!=null){
            searchAddress()
        }else{
            showView(CallBackType.EMPTY)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if ( actionId == EditorInfo.IME_ACTION_SEARCH || (event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Only key-down is handled so one Enter press does not search twice; IME search
            // actions come with a null event. The keyboard closes here, not while typing.
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                if(current!=null){
                    hideSoftInput()
                    searchAddress()
                }else{
                    showView(CallBackType.EMPTY)
                }
                // Key-up Enter events skip this block and return false.
                return true
            }
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onDestroyView() {
        hideSoftInput()
        view!!.findViewById<ClearEditText>(R.id.select_addr_top_ed).removeTextChangedListener(this)
        locationClient?.onDestroy()
        // Nulling the client turns later calls such as the location bar's click handler into
        // no-ops.
        locationClient = null
        super.onDestroyView()
    }

}
