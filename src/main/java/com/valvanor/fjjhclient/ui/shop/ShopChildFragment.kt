/*
 * Shows one shop tab as two panes: brands on the left in a NestedListView, and goods of the
 * selected brand on the right through ListFragment paging. It fetches nothing itself; every
 * request goes through ShopChildListener, which must be set before loading starts. Brands come
 * back through setLeftData. The selected brand id, leftDataId, decides whether a page request asks
 * for goods or for the brand list first. Choosing a brand or receiving a new brand list restarts
 * paging.
 */
package com.valvanor.fjjhclient.ui.shop

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.view.custlistview.NestedListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ShopChildLeftAdapter
import com.valvanor.fjjhclient.adapter.ShopChildRightAdapter
import com.valvanor.fjjhclient.adapter.ShopChildRightListner
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.callback.CallBackData
import com.valvanor.fjjhclient.callback.PageStats
import com.valvanor.fjjhclient.data.ShopBtLeftData
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.untils.AppUntil

class ShopChildFragment : ListFragment<ShopBtRightData>(), ShopChildRightListner {
    /**
     * Brand whose goods are listed. While it is null or blank, page requests fetch brands instead
     * of goods.
     */
    private var leftDataId: String? = null
    private var brandPosition = 0
    private var leftAdapter: ShopChildLeftAdapter? =null
    /**
     * Tab index from the "position" argument (0 if absent), passed along with every listener
     * request.
     */
    private var itemIabPosition= 0
    override fun initView() {
        isResumeLoad = true
        super.initView()
    }


    override fun getPageType(): Int
        = PageStats.PAGE_ADDRESS

    /**
     * With brands present the base reload runs. With none, the brand list is requested again.
     * leftAdapter is only created in initData, so this must not run earlier.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (leftAdapter!!.count > 0) {
            super.onReload(v, type, stat, isBnt)
        } else {
            getLeftListData()
        }
    }

    override fun initAdapter(): BaseRvAdapter<ShopBtRightData>? {
        // The adapter is attached to baselist_rv here as well as returned.
        val adapter: BaseRvAdapter<ShopBtRightData> =
            ShopChildRightAdapter(context!!, this)
        (requireView().findViewById<View>(R.id.baselist_rv) as RecyclerView).adapter = adapter
        return adapter
    }

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_order, "暂无商品数据～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        itemIabPosition = arguments?.getInt("position") ?: 0
        //左侧品牌列表
        leftAdapter = ShopChildLeftAdapter(
            context!!,
            this
        )
        (requireView().findViewById<View>(R.id.shopchild_left) as NestedListView)
            .setAdapter(leftAdapter)
        // Pull-to-refresh is disabled for this list.
        refreshLoad?.setEnableRefresh(false)
    }


    /**
     * Selects a brand: it stores the position and id, redraws the highlight and restarts paging
     * for that brand. A null item leaves leftDataId null, so the next page request asks for
     * brands.
     */
    open fun onLeftChange(position: Int, item: ShopBtLeftData?)
    {
        brandPosition = position
        leftDataId = item?.brandId
        leftAdapter?.setCheckedPosition(position)
        leftAdapter?.notifyDataSetChanged()
        resetRefrLoad()
    }

    private var childListener: ShopChildListener? = null

    interface ShopChildListener {
        //商品操作点击
        fun onChildActionClick(type: Int, goods: CardGoodsData)

        //商品数量
        fun getShowCount(goodsInfo: ShopBtRightData): Int

        //获取品牌分类
        fun getChildBrandInfo(itemIabPosition: Int)

        //根据品牌分类获取商品列表
        fun getChildGoodsList(
            itemIabPosition: Int,
            brandId: String,
            pageIndex: Int,
            pagerCount: Int
        )
    }

    fun setListener(childListener: ShopChildListener) {
        this.childListener = childListener
    }

    /**
     * Two overloads: redraw every goods row, or only the row at position.
     */
    open fun toReshed()
    {
        mAdapter?.notifyDataSetChanged()
    }
    open fun toReshed(position: Int)
    {
        mAdapter?.notifyItemChanged(position)
    }


    override fun onActionClick(type: Int, position: Int, goods: CardGoodsData) {
        childListener?.onChildActionClick(type, goods)
    }

    /**
     * Without a listener every goods count reads as 0.
     */
    override fun getShowCount(goodsInfo: ShopBtRightData): Int {
        return childListener?.getShowCount(goodsInfo) ?: 0
    }

    /**
     * Page request: when AppUntil.isStrNull says leftDataId is set, it loads goods of that brand.
     * Otherwise it requests the brand list, which setLeftData then uses to select the first brand
     * and restart paging.
     */
    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        if (!AppUntil.isStrNull(leftDataId)) {
            getGoodsList(itemIabPosition,pageIndex, pagerCount)
        } else {
            getLeftListData()
        }
    }

    private fun getGoodsList(itemtabPosition: Int,rfPage: Int, rfPagerCount: Int) {
        // Unlike the brand request, this requires a listener. onRefreshLoad only calls it once
        // leftDataId is set.
        childListener!!.getChildGoodsList(itemtabPosition,leftDataId!!, rfPage, rfPagerCount)
    }

    private fun getLeftListData() {
        childListener?.getChildBrandInfo(itemIabPosition)
    }

    /**
     * Replaces the brand list. A non-empty list selects its first brand and restarts goods paging.
     * Null or empty keeps the previous leftDataId, so a later page request can still load the old
     * brand's goods. The left pane is shown only while the adapter has items.
     */
    public fun setLeftData(brandList: List<ShopBtLeftData>?) {
        leftAdapter!!.list=brandList
        leftAdapter!!.notifyDataSetChanged()
        if (brandList!= null && brandList.size>0) {
            leftDataId = brandList[0].brandId
            brandPosition = 0
            resetRefrLoad()
        }
        if (leftAdapter!!.count > 0)
        {
            (requireView().findViewById<View>(R.id.shopchild_left) as NestedListView)
                .visibility = View.VISIBLE
        }else  (requireView().findViewById<View>(R.id.shopchild_left) as NestedListView)
            .visibility = View.GONE

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_shopchild
    }

    override fun getStatRootId(): Int {
        return R.id.shopchild_root
    }
}
