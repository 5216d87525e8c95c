/*
 * Shows the user's wine library. initView obtains WineViewModel, then initData sizes the header,
 * creates the adapter, wires four buttons, subscribes to the "myWineList" live data and then asks
 * the view model to fetch. Each emitted list either fills the RecyclerView or, when null or empty,
 * hides it and shows the empty-state view. The share button casts the host to MyWineActivity, so
 * this fragment depends on being hosted there.
 */
package com.valvanor.fjjhclient.ui.wine

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.MyWineActionListener
import com.valvanor.fjjhclient.adapter.MyWineAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.MyWineItemData
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.fragment_mywine.*

class MyWineFragment : CustomFragment(),MyWineActionListener {

    override fun getContentId(): Int = R.layout.fragment_mywine
    override fun isCanShowStutus(): Boolean = false

    override fun initView() {
        // Set before delegating to the base initView; setBaseUpdata and the observer setup later
        // read this field and skip through ?. if it is still null.
        viewModel = AppUntil.obtainViewModel(this,WineViewModel::class.java)
        super.initView()
    }
    private var mAdapter: MyWineAdapter? = null
    private var viewModel: WineViewModel? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // initPage must run before upDataUi, because the observer calls setList on mAdapter; if
        // the adapter did not exist yet, mAdapter?. would silently drop the list.
        initPage()
        initAction()
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        viewModel?.apply {
            // The key must match the one WineViewModel posts under; with a different key this
            // observer never fires.
            get<List<MyWineItemData>>("myWineList")?.observe(this@MyWineFragment,
                Observer<List<MyWineItemData>> { datas ->
                    if(datas!=null&&datas!!.isNotEmpty()){
                        mywine_nodata.visibility = View.GONE
                        mywine_rv.visibility = View.VISIBLE
                        mAdapter?.setList(datas)
                        mAdapter?.notifyDataSetChanged()
                    }else{
                        mywine_nodata.visibility = View.VISIBLE
                        mywine_rv.visibility = View.GONE
                    }
                }
            )
        }
        viewModel?.getMyWineList()
    }


    private fun initAction() {
        mywine_share_bnt.setOnClickListener {
            (activity as MyWineActivity).toShareAction()
        }
        mywine_note.setOnClickListener {
            WineNoteActivity.toNote(context)
        }
        mywine_home.setOnClickListener {
            MainActivity.toMain(context,0)
        }
        mywine_list.setOnClickListener {
            MyWineListActivity .toList(context)
        }

    }

    private fun initPage() {

        val top_params = mywine_top_linear.layoutParams
        // The dimension is truncated to an int before doubling, so a value of 146.6 px becomes 146
        // and then 292.
        top_params.height = resources.getDimension(R.dimen.dimen_292px).toInt()*2
        mywine_top_linear.layoutParams = top_params
        SimpleLoader.loadLocalImage(mywine_top_bg,R.mipmap.my_wine_top_bg,R.mipmap.default_img)
        SimpleLoader.loadLocalImage(mywine_share_bnt,R.mipmap.my_wine_share,R.mipmap.default_img)
        // context!! throws if the fragment is not attached, so this relies on being called from
        // initData.
        mAdapter = MyWineAdapter(context!!,this)
        mywine_rv.layoutManager = LinearLayoutManager(context)
        mywine_rv.adapter = mAdapter
    }

    override fun onAction(position: Int, item: MyWineItemData) {

    }
}
