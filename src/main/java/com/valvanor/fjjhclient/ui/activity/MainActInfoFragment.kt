/*
 * Shows one promotion category. The header is styled from the HomeFunctData in the arguments:
 * banner, colours, summary and the activity title. Promotions go into a vertical top list and a
 * two-column grid. They are requested with the category id, the stored city code and the stored
 * coordinates. The observed "promotionList" is sorted by weight and split between the two
 * adapters. The fragment passes itself to both adapters as the item click listener. A click opens
 * the goods page and records the item through the view model.
 */
package com.valvanor.fjjhclient.ui.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.valvanor.applib.adapter.Divider
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.MainActListAdapter
import com.valvanor.fjjhclient.adapter.MainActTopAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.HomeFunctData
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.data.MainActItemData
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView

class MainActInfoFragment : CustomFragment(),OnActItemClickListener {


    /**
     * Stays null until setPagesInfo reads it. While it is null, no promotion request is made and
     * the grid divider falls back to white.
     */
    var itemData: HomeFunctData? = null

    private var viewModel: ActInfoViewModel? = null

    private var topAdapter: MainActTopAdapter? = null
    private var btAdapter: MainActListAdapter? = null


    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ActInfoViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // setPagesInfo must precede initList, because the divider colour is read from itemData.
        // getPageList comes after upDataUi so the observer is registered before the request is
        // sent.
        setPagesInfo()
        initList()
        upDataUi()
        getPageList()
        showView(CallBackType.SUCCESS)

    }


    private fun initList() {
        topAdapter = MainActTopAdapter(context!!,this)
        view!!.findViewById<MyRecyclerView>(R.id.mainact_info_big).adapter = topAdapter
        view!!.findViewById<MyRecyclerView>(R.id.mainact_info_big).layoutManager = LinearLayoutManager(context)

        btAdapter = MainActListAdapter(context!!,this)
        view!!.findViewById<MyRecyclerView>(R.id.mainact_info_small).adapter = btAdapter
        view!!.findViewById<MyRecyclerView>(R.id.mainact_info_small).layoutManager = GridLayoutManager(context,2)

        // Equal height and width give grid cells the same spacing in both directions, in the
        // category's background colour.
        val h = resources.getDimension(R.dimen.dimen_18px).toInt()
        val divider = Divider.builder()
            .color(Color.parseColor(itemData?.backgroundColor?:"#ffffff"))
            .height(h)
            .width(h)
            .build()
        view!!.findViewById<MyRecyclerView>(R.id.mainact_info_small).addItemDecoration(divider)


    }

    private fun upDataUi(){
        viewModel?.get<List<MainActItemData>>("promotionList")?.observe(this, Observer { ls->
            setPageList(ls)
        })
    }

    private fun setPageList(datas: List<MainActItemData>?) {
        if (datas!=null && datas.size > 0) {
            // The sort is ascending by weight and is skipped for a single item.
            if (datas.size > 1) {
                (datas as MutableList<MainActItemData>).sortBy {
                    it.weight
                }
            }

            val top = ArrayList<MainActItemData>()
            val but = ArrayList<MainActItemData>()

            // Only the first five positions with a positive weight go to the top list. For
            // example, sorted weights [0,0,3,5,8,9] put indices 2, 3 and 4 on top, and indices 0,
            // 1 and 5 in the grid.
            for (i in 0 until datas.size) {
                if (datas[i].weight!! > 0 && i < 5) {
                    top.add(datas[i])
                }else{
                    but.add(datas[i])
                }
            }

            // Each emission replaces both lists wholesale, while a null or empty list leaves the
            // previous content shown.
            topAdapter?.setList(top)
            topAdapter?.notifyDataSetChanged()
            btAdapter?.setList(but)
            btAdapter?.notifyDataSetChanged()

        }
    }

    private fun getPageList() {

        val l = SpUtils.decodeObject("locations", LatLngData::class.java, null)
        val k = SpUtils.decodeObject("locationsData", AddressHisData::class.java, null)

        // If either stored location record or the item data is missing, no request is sent and
        // both lists stay empty.
        if (l!=null && k != null && itemData!=null) {
            val map = HashMap<String,String>()

            // Missing ids or city codes are sent as empty strings rather than omitting the key.
            map.put("promotionCatagoryId",itemData?.promotionCatagoryId?:"")
            map.put("cityCode",k.cityCode?:"")
            map.put("longitude",l.longitude.toString()+"")
            map.put("latitude",l.latitude.toString()+"")

            viewModel?.getPromotionList(map)

        }
    }

    private fun setPagesInfo() {
        try {
            itemData = arguments?.getSerializable("itemData") as HomeFunctData
            SimpleLoader.loadImage(view!!.findViewById<AppImageView>(R.id.mainact_info_root_logo), itemData?.banner,R.mipmap.default_img)
            view!!.findViewById<NestedScrollView>(R.id.mainact_info_root).setBackgroundColor(Color.parseColor(itemData?.backgroundColor))
            view!!.findViewById<TextView>(R.id.mainact_info_title).setTextColor(Color.parseColor(itemData?.titleColor))
            view!!.findViewById<TextView>(R.id.mainact_info_title).text = itemData?.summary
            (activity as MainActInfoActivity).setTitile(itemData?.name?:"活动")

            // The title background is a rounded rectangle built each time, filled with
            // titleBackgroundColor.
            val gd = GradientDrawable()
            gd.setColor(Color.parseColor(itemData?.titleBackgroundColor))
            gd.shape = GradientDrawable.RECTANGLE
            gd.cornerRadius = resources.getDimension(R.dimen.dimen_6px)
            view!!.findViewById<TextView>(R.id.mainact_info_title).background = gd

        }catch (e:Exception){
            // missing item data or a malformed color leaves the header partly styled
        }

    }



    override fun getContentId(): Int {
        return R.layout.frament_mainact_info
    }


    /**
     * Opens the goods page with vendor and goods ids (0 when null) and the item id, then records
     * the tap through recordGoodsNumber.
     */
    override fun onItemClick(type: Int, position: Int, itemData: MainActItemData) {
        GoodsInfoActivity.toGoods(
            context!!,
            itemData.vendorId?:0L,
            itemData.goodsId?:0L,
            1,1,itemData.id?:"")
        viewModel?.recordGoodsNumber(itemData.id)

    }



}
