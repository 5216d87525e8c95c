/*
 * Shows paged goods search results for one shop, with a settle bar that sums up the user's cart in
 * that shop. initView reads the search text and shop id from the arguments and the user from
 * SpUtils, then requests the shop info. initData subscribes to SearchViewModel keys:
 * "shopCardGoodsList" fills hisData and the bar totals, "upDataGoods" triggers a new cart query,
 * "shopInfo" fills shop, and "searchGoods" feeds result pages into the list. The adapter reads
 * each item's cart quantity through getShowCount. Item quantity actions go through
 * upDataGoodsData, which needs the shop name loaded and a logged-in user.
 */
package com.valvanor.fjjhclient.ui.search

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ShopChildRightAdapter
import com.valvanor.fjjhclient.adapter.ShopChildRightListner
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.ui.cart.ShopCardDialog
import com.valvanor.fjjhclient.ui.cart.ShopCardDialogListener
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.widget.SettleListener
import kotlinx.android.synthetic.main.fragment_goodssearch.*
import kotlinx.android.synthetic.main.fragment_goodssearch.view.*

open class GoodsSearchFragment : ListFragment<ShopBtRightData>(), SettleListener,
    ShopChildRightListner, ShopCardDialogListener {

    private var viewModel: SearchViewModel? = null
    private var dg: ShopCardDialog? = null
    // Holds the cart lines of this shop from the last "shopCardGoodsList" emission; getHisList
    // turns null into an empty list.
    private var hisData: List<CardGoodsData>? = null
    private var type: Int = 0
    // Holds the query sent by onRefreshLoad, taken from the "edStr" argument or from setSearStr.
    private var typeStr: String? = null


    // shop and user are passed to view model calls. A vendorId of 0 means no shop and turns off
    // cart queries.
    private val shop: CardShopData = CardShopData();
    private val user: CardUserData = CardUserData();
    override fun getLayoutId(): Int {
        return R.layout.fragment_goodssearch
    }

    override fun initView() {
        type = arguments?.getInt("type", 0) ?: 0
        typeStr = arguments?.getString("edStr")
        user.uId = SpUtils.decodeLong("uId")
        user.userName = SpUtils.decodeString("userName", "")
        shop.vendorId = arguments?.getLong("shopId", 0) ?: 0
        shop.cUid = user.uId


        // viewModel is assigned before getShopInfo runs; without it, the safe calls skip every
        // request.
        viewModel = AppUntil.obtainViewModel(this, SearchViewModel::class.java)
        super.initView()
        //获取店铺信息
        getShopInfo()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeLoad(true)
        super.initData(savedInstanceState)
        goodssearch_settle.setListener(this)
        baselist_rv.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_main_bg))
        updataUi()
    }

    private fun getShopInfo() {

        this.viewModel?.getShopInfo("${shop.vendorId}")
    }

    override fun initAdapter(): BaseRvAdapter<ShopBtRightData> {
        val adapter = ShopChildRightAdapter(requireContext(), this)
        var rv = requireView().baselist_rv
        rv.adapter = adapter
        return adapter
    }

    private fun updataUi() {
        setBaseUpdata(viewModel)
        this.viewModel?.get<List<CardGoodsData>>("shopCardGoodsList")
            ?.observe(this) { shopCardInfo -> setHisDatas(shopCardInfo) }
        // The emitted value is ignored. Any emission starts a fresh cart query, so counts and
        // totals follow the change.
        this.viewModel?.get<Int>("upDataGoods")?.observe(this) { type ->
            getShopCardInfo()
        }
        this.viewModel?.get<ShopInfoData>("shopInfo")?.observe(this) { shopInfo -> setShopInfo(shopInfo) }
        this.viewModel?.get<Result<List<ShopBtRightData>>>("searchGoods")
            ?.observe(this) { result -> setList(result.count, result.data) }
    }


    // A null shopInfo sets these fields to null, and upDataGoodsData checks shopName before
    // allowing cart changes.
    private fun setShopInfo(shopInfo: ShopInfoData?) {
        shop.shopName = shopInfo?.name
        shop.latitude = shopInfo?.latitude
        shop.longitude = shopInfo?.longitude
        shop.image = shopInfo?.image
        shop.phone = shopInfo?.phone
        shop.shopAddress = shopInfo?.address
    }

    // The cart is queried again each time the fragment becomes visible, so changes made on other
    // screens show up.
    override fun onSupportVisible() {
        getShopCardInfo()
        super.onSupportVisible()
    }

    // The page index and size come from the list base class and are sent as strings. Results come
    // back through the "searchGoods" observer, which calls setList with the total count and the
    // page data.
    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        showView(CallBackType.SUCCESS)
        viewModel?.searcheGoods(typeStr!!, "${shop.vendorId}", "${pageIndex}", "${pagerCount}")
        hideSoftInput()

    }

    private fun clear() {
        getMAdapter()?.clear()
        getMAdapter()?.notifyDataSetChanged()
        setHasData(false)
    }

    private fun getShopCardInfo() {
        // When logged out or without a shop, the bar is set to zero locally and no query is sent.
        if (!AppUntil.isLogin() || shop.vendorId == 0.toLong()) {
            var settle = requireView().goodssearch_settle
            settle?.setNumPrice(0, 0, 0)
            return
        }
        viewModel?.getShopCardInfo(user.uId, shop.vendorId)
    }

    private fun setHisDatas(shopCardInfo: List<CardGoodsData>?) {
        hisData = shopCardInfo
        if (null == hisData) {
            hisData = ArrayList<CardGoodsData>()
        }
        getMAdapter()?.notifyDataSetChanged()
        dealCartInfoValue()
    }

    private fun getHisList(): List<CardGoodsData> {
        if (null == hisData) {
            hisData = ArrayList<CardGoodsData>()
        }
        return this.hisData!!
    }

    // count is the number of cart lines whatever their check state, while goodsCount and price add
    // up checked lines only. For example, a checked line of 2 at "3.50" and an unchecked line of 1
    // give count 2, goodsCount 2 and price 2 × strToLong("3.50").
    private fun dealCartInfoValue() {
        var count = 0
        var goodsCount = 0
        var price: Long = 0
        for (tb in this.getHisList()) {
            count += 1
            if (tb.checkStat) {
                goodsCount += tb.goodsCount
                price += PriceUntil.strToLong(tb.goodsPrice) * tb.goodsCount
            }
        }
        var settle = requireView().goodssearch_settle
        settle?.setNumPrice(goodsCount, count, price)
    }

    private fun showCartDialog() {
        // A dialog that is still visible is dismissed before a new one replaces it.
        if (null != dg) {
            if (dg!!.isShowing) {
                dg!!.dismiss()
            }
        }
        dg = ShopCardDialog(requireActivity(), user.uId, shop.vendorId, this)
        // Closing the dialog queries the cart again, because edits in it change the counts.
        dg!!.setOnDismissListener {
            getShopCardInfo()
            dg = null;
        }
        dg?.show()
    }

    // Stores the text that onRefreshLoad reads, then resetRefrLoad restarts the list load.
    fun setSearStr(ed: String) {
        typeStr = ed
        resetRefrLoad()
    }


    // Type 1 opens the cart dialog and type 2 goes to order confirmation; other values do nothing.
    override fun settleAction(type: Int) {

        if (type == 1) { //打开购物车
            showCartDialog()

        } else if (type == 2) {
            toCommitOrder(shop.vendorId, 1)
        }
    }

    private fun toCommitOrder(shopId: Long, showType: Int) {
        val extra = ConfirmExtraData(shopId)
        ConfirmOrderActivity.toOrder(context, showType, extra)
    }

    // Any type from the cart dialog leads to order confirmation for this shop with showType 1.
    override fun callBack(type: Int) {
        toCommitOrder(shop.vendorId, 1)
    }


    // Type 0 opens the goods detail; types 1 and 2 both go to upDataGoodsData; other values do
    // nothing.
    override fun onActionClick(type: Int, position: Int, goods: CardGoodsData) {

        if (type == 0) { //点击item
            GoodsInfoActivity.toGoods(context, shop.vendorId, goods.goodsId, 1)
        } else if (type == 2) {
            upDataGoodsData(type, goods)

        } else if (type == 1) {
            upDataGoodsData(type, goods)

        }


    }

    //业务提交
    private fun upDataGoodsData(type: Int, goods: CardGoodsData) {
        // Cart updates need the shop name loaded by getShopInfo and a logged-in user; otherwise a
        // toast shows or the login screen opens.
        if (!AppUntil.isStrNull(shop.shopName)) {

            if (AppUntil.isLogin()) {

                viewModel?.upGoodsInfo(user, shop, goods)

            } else {
                LoginActivity.toLogin(context, 1)
            }
        } else {
            toast("没有相关店铺信息")
        }

    }


    // Returns the cart quantity of the first line with the same goodsId. It returns -1 when the
    // goods is not in the cart or its goodsId is null.
    override fun getShowCount(goodsInfo: ShopBtRightData): Int {
        for (tb in getHisList()) {
            if (goodsInfo.goodsId != null && goodsInfo.goodsId == tb.goodsId) {
                return tb.goodsCount
            }
        }
        return -1
    }

}
