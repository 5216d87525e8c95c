/*
 * A base fragment for one shop screen. It reads a shop id and a mode flag from its arguments, then
 * shows a horizontal tab list above a non-swiping pager of ShopChildFragment pages. It subscribes
 * overridable hooks to keyed LiveData from ShopViewModel. The requests in initData use shopId, the
 * user fields and viewModel, all set in initView, so initView has to run first. Cart lists arrive
 * through setHisDatas, which stores the list, recomputes the settle bar totals and refreshes every
 * cached child page. Cart edits and checkout first check login and send the user to LoginActivity
 * when there is none.
 */
package com.valvanor.fjjhclient.ui.shop

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.applib.view.viewpager.NoScrollViewPager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomPagerAdapter
import com.valvanor.fjjhclient.adapter.ShopTabAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.AllBrandData
import com.valvanor.fjjhclient.data.CouponData
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.data.ShopGoodsData
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.data.ShopTypeData
import com.valvanor.fjjhclient.ui.cart.ShopCardDialog
import com.valvanor.fjjhclient.ui.cart.ShopCardDialogListener
import com.valvanor.fjjhclient.ui.dialog.CouponDialog
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.widget.SettleListener
import com.valvanor.fjjhclient.widget.ShopSettleLayout

abstract class BaseShopFrgment : CustomFragment(), ShopCardDialogListener, ShopChildFragment.ShopChildListener, SettleListener, CouponDialog.CouponCardListener {

    protected var shopInfo: ShopInfoData? = null
    var pAdapter: CustomPagerAdapter? = null
    var tabAdapter: ShopTabAdapter? = null
    var shopId = 0L
    /**
     * Mode flag: a value of 1 shows the settle bar and tabs, and enables the category request and
     * cart fetch. initView overwrites this initial value and falls back to 0 when the argument is
     * absent.
     */
    var isBeverage = 1
    /**
     * Child pages keyed by their position as a string, such as "0" or "1". An entry is added as
     * the pager creates each page, and reshFrgs walks these entries to refresh them.
     */
    var fras: HashMap<String, ShopChildFragment>? = null
    /**
     * Last cart list delivered by the view model. It stays null until the first delivery, and
     * getHisList turns null into an empty list.
     */
    private var hisData: List<CardGoodsData>? = null
    /**
     * Payloads for cart requests. The user comes from SpUtils in initView, and shop gets the
     * vendor id there and shop details later in setPageInfo.
     */
    private var user: CardUserData = CardUserData()
    private var shop: CardShopData = CardShopData()
    var viewModel: ShopViewModel? = null

    override fun getContentId() = R.layout.fragment_shop
    /**
     * A reload re-requests the categories and repeats the visible-state requests for shop info and
     * cart.
     */
    override fun onReload(v: View?, type: CallBackType, stat: Int, isBnt: Boolean) {
        getWebInfo()
        onSupportVisible()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initPager()
        initDefault()
        getWebInfo()
        getRecordShopCount()
        upDataUi()
    }

    override fun initView() {
        isBeverage = arguments?.getInt("isBeverage", 0) ?: 0
        shopId = arguments?.getLong("shopId", 0L) ?: 0L
        user.uId = SpUtils.decodeLong("uId")
        user.userName = SpUtils.decodeString("userName", "")
        shop.cUid = user.uId
        shop.vendorId = shopId
        viewModel = AppUntil.obtainViewModel(this, ShopViewModel::class.java)
        super.initView()
    }

    private fun initPager() {
        val cxt = requireContext()
        tabAdapter = ShopTabAdapter(cxt, this)
        requireView().findViewById<MyRecyclerView>(R.id.shop_tabs).adapter = tabAdapter
        requireView().findViewById<MyRecyclerView>(R.id.shop_tabs).layoutManager = LinearLayoutManager(cxt, LinearLayoutManager.HORIZONTAL, false)

        fras = HashMap()
        // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter is
        // notified. Each rebuilt page overwrites the fras entry for its position, so fras holds
        // only the current pages.
        pAdapter = object : CustomPagerAdapter(childFragmentManager, 0) {
            override fun getNewFragment(position: Int): Fragment {
                val frg = ShopChildFragment()
                frg.setListener(this@BaseShopFrgment)
                fras!!["" + position] = frg
                return frg
            }

            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).setNoScroll(true)
        requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).adapter = pAdapter
        // The limit is read from the adapter count at setup, so it does not grow if pages are
        // added later.
        requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).offscreenPageLimit = pAdapter!!.count
    }

    fun getShareInfo(): ShopInfoData? {
        return shopInfo
    }

    private fun initDefault() {
        if (isBeverage == 1) {
            requireView().findViewById<ShopSettleLayout>(R.id.shop_settle).visibility = View.VISIBLE
            requireView().findViewById<ShopSettleLayout>(R.id.shop_settle).setListener(this)
            requireView().findViewById<MyRecyclerView>(R.id.shop_tabs).visibility = View.VISIBLE
        }
    }

    open fun onTabChangedItem(position: Int, it: ShopTypeData?) {}

    /**
     * Categories are only requested when a view model exists, the shop id is non-zero and the mode
     * flag is 1.
     */
    open fun getWebInfo() {
        setHasData(false)
        if (viewModel != null && shopId != 0L && isBeverage == 1)
            viewModel!!.getShopAllType("" + shopId)
    }


    /**
     * Unlike the other requests, this one is sent even when shopId is 0, as the string "0".
     */
    private fun getRecordShopCount() {
        if (viewModel != null)
            viewModel!!.recordShopCount("" + shopId)
    }

    /**
     * Face pay submits with show type 2; the coupon callback below submits with show type 1.
     */
    fun toFacePay() {
        if (AppUntil.isLogin())
            toCommitOrder(shopId, 2)
        else LoginActivity.toLogin(context)
    }

    open fun toCommitOrder(shopId: Long, showType: Int) {}

    /**
     * Any dialog still showing is dismissed before a new one replaces it. On dismissal the cart is
     * reloaded and the reference is cleared, so the next call always builds a fresh dialog.
     */
    fun showCartDialog() {
        if (dg != null && dg!!.isShowing) dg?.dismiss()
        dg = ShopCardDialog(requireActivity(), user.uId, shop.vendorId, this@BaseShopFrgment)
        dg?.setOnDismissListener {
            getShopCardInfo()
            dg = null
        }
        dg?.show()
    }

    var dg: ShopCardDialog? = null
    /**
     * Shop info is fetched again each time the fragment becomes visible, and the cart is refetched
     * only in mode 1.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (shopId != 0L)
            viewModel?.getShopInfo("" + shopId)
        if (isBeverage == 1)
            getShopCardInfo()
    }

    /**
     * The argument is cast to ShopInfoData, so any other type throws ClassCastException. The
     * copied fields let later cart updates send the shop's name, location, image, phone and
     * address.
     */
    override fun setPageInfo(it: Any) {
        shopInfo = (it as ShopInfoData)
        setSettleInfo()
        showCloseBusinessDiglog()
        this.setShopInfos(it)
        shop.shopName = shopInfo?.name
        shop.latitude = shopInfo?.latitude
        shop.longitude = shopInfo?.longitude
        shop.image = shopInfo?.image
        shop.phone = shopInfo?.phone
        shop.shopAddress = shopInfo?.address
    }

    open fun setShopInfos(it: ShopInfoData) {}

    private fun showCloseBusinessDiglog() {
        val info = shopInfo
    }

    private fun setSettleInfo() {
        val info = shopInfo
    }

    //fragment调用设置数据
    open fun setShopGoodsInfo(it: ShopGoodsData) {}

    open fun setShopAllType(it: List<ShopTypeData>) {}

    open fun setShopBrandInfo(it: AllBrandData) {}

    /**
     * When there is no login or no shop id, no request is made and the settle bar is reset to zero
     * count, zero items and zero price.
     */
    protected fun getShopCardInfo() {
        if (AppUntil.isLogin() && shopId != 0L)
            viewModel?.getShopCardInfo(user.uId, shop.vendorId)
        else {
            requireView().findViewById<ShopSettleLayout>(R.id.shop_settle)?.setNumPrice(0, 0, 0)
        }
    }

    /**
     * The type argument is not used here; the user and shop payloads are sent with the goods.
     */
    open fun upDataGoodsData(type: Int, goods: CardGoodsData) {
        if (AppUntil.isLogin()) {
            viewModel?.upGoodsInfo(user, this.shop, goods)
        } else LoginActivity.toLogin(context, 1)
    }

    open fun upDataSuccess(it: Int) {

    }

    private fun reshFrgs() {
        if (fras != null)
            for (filedName in fras!!.keys) {
                fras!![filedName]?.toReshed()
            }
    }

    /**
     * index counts every cart line, but count and price add up only checked lines. For example,
     * line A is checked with count 2 and a price that converts to 150, and line B is unchecked
     * with count 1. That gives setNumPrice(2, 2, 300).
     */
    protected fun dealCartInfoValue() {
        var countNum = 0
        var countPrice = 0L
        var index = 0
        for (goods in this.getHisList()) {
            ++index
            if (goods.checkStat) {
                countNum += goods.goodsCount
                countPrice += PriceUntil.strToLong(goods.goodsPrice) * goods.goodsCount
            }
        }
        requireView().findViewById<ShopSettleLayout>(R.id.shop_settle)?.setNumPrice(countNum, index, countPrice)
    }

    override fun getChildBrandInfo(i: Int) {
    }

    /**
     * A return of -1 is the default for subclasses that do not track counts.
     */
    override fun getShowCount(goodsInfo: ShopBtRightData): Int {
        return -1
    }

    override fun getChildGoodsList(pos: Int, tabId: String, index: Int, pageSize: Int) {

    }

    override fun settleAction(type: Int) {

    }

    /**
     * Totals are recomputed before the child pages refresh, so pages that read the totals see the
     * new list.
     */
    open fun setHisDatas(shopCardInfo: List<CardGoodsData>) {
        hisData = shopCardInfo
        if (hisData == null)
            hisData = ArrayList()
        this.dealCartInfoValue()
        reshFrgs()
    }

    override fun onChildActionClick(type: Int, mgood: CardGoodsData) {

    }

    /**
     * Null is replaced lazily with an empty list, so callers never receive null.
     */
    fun getHisList(): List<CardGoodsData> {
        if (hisData == null)
            hisData = ArrayList()
        return hisData!!
    }

    override fun getCouponList(): MutableList<CouponData> {
        return ArrayList<CouponData>()
    }

    /**
     * The coupon dialog's type argument is not used; it always submits with show type 1.
     */
    override fun callBack(type: Int) {
        toCommitOrder(shopId, 1)
    }

    open fun toShowCard() {

    }

    /**
     * Each LiveData key is routed to one hook, and "shopInfo" goes to setData, which is inherited.
     */
    private fun upDataUi() {
        setBaseUpdata(viewModel)
        viewModel?.get<ShopInfoData>("shopInfo")?.observe(this, Observer { this.setData(it) })
        viewModel?.get<List<ShopTypeData>>("shopTypeList")?.observe(this, Observer { this.setShopAllType(it) })
        viewModel?.get<AllBrandData>("shopBrand")?.observe(this, Observer { this.setShopBrandInfo(it) })
        viewModel?.get<ShopGoodsData>("shopGoods")?.observe(this, Observer { this.setShopGoodsInfo(it) })
        viewModel?.get<List<CardGoodsData>>("shopCardGoodsList")?.observe(this, Observer { this.setHisDatas(it) })
        viewModel?.get<Int>("upDataGoods")?.observe(this, Observer { this.upDataSuccess(it) })
        viewModel?.get<String>("couponResult")?.observe(this, Observer { this.setCountResult(it) })
    }

    open fun setCountResult(it: String?) {

    }

    override fun getCoupon(couponId: String) {

    }
}
