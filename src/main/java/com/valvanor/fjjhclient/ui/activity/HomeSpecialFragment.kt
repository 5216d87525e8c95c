/*
 * Shows a special-offer page whose type comes from the fragment arguments, with a header and a
 * two-column grid of items. onRefreshLoad builds the list request from the stored location, the
 * type and the paging values. On the first page it also requests the header info. The
 * "homeSpecInfo" observer styles the header image, the page background, the activity title and the
 * grid divider. The "homeSpecList" observer replaces or appends adapter items, depending on the
 * page index that refreshLoad reports. initData has to build the adapter before it registers the
 * observers, because the list observer writes into btAdapter.
 */
package com.valvanor.fjjhclient.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.valvanor.applib.adapter.Divider
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.HomeSpecialListAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.HomeSpInfoData
import com.valvanor.fjjhclient.data.HomeSpecialListData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView

class HomeSpecialFragment : CustomFragment() {

    /**
     * Defaults to 1 when the argument is missing. It is sent as specialType, passed to the adapter
     * and used for getSpecial, so it must be read before any of these.
     */
    private var type = 1

    private var viewModel: ActInfoViewModel?=null
    private var btAdapter:HomeSpecialListAdapter?=null

    override fun initView() {
        val bundle = arguments
        type = bundle?.getInt("type",1)?:1

        viewModel = AppUntil.obtainViewModel(this, ActInfoViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // initList must run before upDataUi, since setPageList calls btAdapter through safe calls
        // and would silently drop a page if the adapter were still null.
        initList()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun initList() {
        btAdapter =HomeSpecialListAdapter(context!!,type)
        view!!.findViewById<MyRecyclerView>(R.id.homespec_info_list).adapter = btAdapter
        view!!.findViewById<MyRecyclerView>(R.id.homespec_info_list).layoutManager = GridLayoutManager(context,2)

    }

    private fun upDataUi(){
        setBaseUpdata(viewModel)
        // Null header info leaves the header image as the layout has it and only sets a white
        // divider.
        viewModel?.get<HomeSpInfoData>("homeSpecInfo")?.observe(this, Observer { data->
            if (data!=null) {
                setSpTopInfo(data)
            }else{
                setDivider("#ffffffff")

            }
        })


        viewModel?.get<HomeSpecialListData>("homeSpecList")?.observe(this, Observer { data->
            setPageList(data!!)
        })
    }

    private fun setSpTopInfo(info: HomeSpInfoData) {
        view!!.findViewById<AppImageView>(R.id.homespec_info_header).visibility =View.VISIBLE
        info.apply {
            SimpleLoader.loadImage(view!!.findViewById<AppImageView>(R.id.homespec_info_header), headerImg,R.mipmap.default_img)
            // A missing backgroundColor falls back to white, as the divider does; a malformed one
            // throws before the title and divider are set.
            view!!.findViewById<NestedScrollView>(R.id.homespec_info_root).setBackgroundColor(Color.parseColor(backgroundColor?:"#ffffffff"))
            (activity as HomeSpecialActivity).setTitile(specialName?:"活动")
            setDivider(backgroundColor?:"#ffffffff")
        }
    }

    private fun setDivider(cor:String){
        // The same dimension is used for height and width, so grid cells get an equal gap both
        // vertically and horizontally.
        val h = resources.getDimension(R.dimen.dimen_13px).toInt()
        val divider = Divider.builder()
            .color(Color.parseColor(cor))
            .height(h)
            .width(h)
            .build()
        // The divider of an earlier call is replaced, so a refresh does not stack another one.
        val list = view!!.findViewById<MyRecyclerView>(R.id.homespec_info_list)
        while (list.itemDecorationCount > 0) list.removeItemDecorationAt(0)
        list.addItemDecoration(divider)
    }

    private fun setPageList(info:HomeSpecialListData) {
        // Without refreshLoad these defaults make every result count as page 1, so each emission
        // replaces the list.
        var index = 1
        var psize = 10

        refreshLoad?.let {
            index = it.pageIndex
            psize = it.pagerCount
        }


        // A null count is passed as 0 total items.
        refreshLoad?.setDataIndexSizeNoMore(psize,index,info.count?:0)
        // Page 1 clears the adapter so a refresh replaces the content; later pages append, e.g.
        // page 2 adds its 10 items after the first 10.
        if (index == 1) {
            btAdapter?.clear()
        }

        btAdapter?.addList(info.list)
        btAdapter?.notifyDataSetChanged()
    }


    override fun getContentId(): Int {
        return R.layout.frament_homespec_info
    }

    override fun isCanShowStutus(): Boolean = false

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        val l = SpUtils.decodeObject("locationsData", AddressHisData::class.java, null)
        // The county code is preferred over the city code, and a fixed code is used when no
        // location has been stored.
        val cityCode = l?.countyCode?:l?.cityCode?:"sc_cd_wh"

        val map = HashMap<String,String>()
        map.put("specialType","$type")
        map.put("cityCode","$cityCode")
        map.put("pageIndex","$pageIndex")
        map.put("pageSize","$pagerCount")
        // Header info is requested only on the first page, so loading more items does not restyle
        // the header.
        if (pageIndex == 1) {
            viewModel?.getSpecial(type)
        }

        viewModel?.getHomeSpList(map)
    }


}
