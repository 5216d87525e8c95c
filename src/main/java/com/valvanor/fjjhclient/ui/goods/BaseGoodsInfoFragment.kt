/*
 * Runs a goods detail screen that subclasses share. initView reads the user id and name from
 * SpUtils, and the shop id, goods id and show type from the arguments, then may inflate a top
 * layout that the subclass supplies. initData then builds a two-page pager, wires the tab clicks,
 * subscribes to GoodsInfoViewModel keys and sends the requests. Show type 1 loads shop info, goods
 * info and the shop's cart, and shows the ShopSettleLayout bar; type 2 sends one purchase-goods
 * request and shows the other settle row. Cart edits go through upDataGoodsData, whose
 * "upDataGoods" result reloads the cart, which refreshes cardGoods and the settle totals.
 */
package com.valvanor.fjjhclient.ui.goods

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.viewpager.NoScrollViewPager
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomPagerAdapter
import com.valvanor.fjjhclient.adapter.GoodsBannerAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.BaseGoodsInfo
import com.valvanor.fjjhclient.data.GoodsAttrBean
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.ui.cart.ShopCardDialog
import com.valvanor.fjjhclient.ui.cart.ShopCardDialogListener
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.widget.SettleListener
import com.valvanor.fjjhclient.widget.ShopSettleLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

abstract class BaseGoodsInfoFragment : CustomFragment(), SettleListener, ViewPager.OnPageChangeListener, ShopCardDialogListener {
    /**
     * Only 1 and 2 choose a branch; any other value shows neither settle row and requests no goods
     * info.
     */
    var goodsShowType = 0
    var goodsId = 0L
    private var viewModel: GoodsInfoViewModel? = null
    private var goodsinfoTopLinear: LinearLayout? = null
    private var pAdapter: CustomPagerAdapter? = null
    private var fras: HashMap<String, BaseFragment>? = null
    /**
     * user and shop are filled in piece by piece, in initView and in setShopInfo, and are passed
     * whole to the view model for cart updates.
     */
    var user:CardUserData = CardUserData()
    var shop:CardShopData = CardShopData()

    /**
     * Holds a reference only while the cart dialog is open; the dialog's dismiss listener sets it
     * back to null.
     */
    protected var dg: ShopCardDialog? = null
    /**
     * Holds this page's entry from the last cart list; it stays null until a cart list contains
     * goodsId.
     */
    protected var cardGoods: CardGoodsData? = null

    /**
     * Layout resource for the area above the pager; a value of 0 or less skips the inflation.
     */
    abstract fun getGoodsInfoTopLayout(): Int

    override fun getContentId(): Int {
        return R.layout.fragment_goods_info
    }

    /**
     * Queries the cart again each time the fragment becomes visible, so counts changed elsewhere
     * show up; this happens only for type 1.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if(goodsShowType == 1){
            getStoreShopCardInfo()
        }
    }

    override fun initView() {
        user.uId = SpUtils.decodeLong("uId")
        user.userName = SpUtils.decodeString("userName", "")
        shop.cUid = user.uId
        // Missing arguments fall back to 0, which getStoreShopCardInfo treats as no shop; the show
        // type falls back to 1.
        shop.vendorId = arguments?.getLong("shopId", 0L) ?: 0L
        goodsId = arguments?.getLong("goodsId", 0L) ?: 0L
        goodsShowType = arguments?.getInt("goodsShowType", 1) ?: 1
        viewModel = AppUntil.obtainViewModel(this, GoodsInfoViewModel::class.java)
        if (getGoodsInfoTopLayout() > 0) {
            goodsinfoTopLinear = mView.findViewById(R.id.goods_info_top_linear)
            // Clearing the container first means a repeated initView replaces the top layout
            // instead of adding a second copy.
            goodsinfoTopLinear?.removeAllViews()
            val view = LayoutInflater.from(context).inflate(getGoodsInfoTopLayout(), null)
            val viewParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            goodsinfoTopLinear?.addView(view, 0, viewParams)
        }
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // initViews runs first, so fras and the pager exist before any request; upDataUi attaches
        // the observers before getGoodsInfo sends requests.
        initViews()
        initListener()
        upDataUi()
        getGoodsInfo()
        getWebGoodsInfo()
    }

    protected fun getStoreShopCardInfo() {
        // A logged-out user or a zero vendor id gets no network call; the settle bar is set to
        // zero count, zero kinds and zero price instead.
        if (AppUntil.isLogin() && shop.vendorId != 0L) {
            viewModel?.getGoodsCardInfo(user.uId, shop.vendorId)
        } else {
            val shopSettleView = view!!.findViewById<ShopSettleLayout>(R.id.goods_info_settle)
            if (shopSettleView != null) {
                shopSettleView.setNumPrice(0, 0, 0)
            }
        }
    }

    /**
     * type is passed unchanged to upGoodsInfo. Updates wait until the shop info has filled in
     * shopName; a logged-out user is sent to login with code 1.
     */
    open fun upDataGoodsData(type: Int, goods: CardGoodsData) {
        if (AppUntil.isLogin()) {
            if (!AppUntil.isStrNull(shop.shopName)) {
                viewModel?.upGoodsInfo(type, user, shop, goods)
            } else {
                toast("\u6ca1\u6709\u76f8\u5173\u5e97\u94fa\u4fe1\u606f")
            }
        } else {
            LoginActivity.toLogin(context, 1)
        }
    }

    open fun initViews() {
        fras = HashMap()
        // The pager has two fixed pages: position 0 is the web description and any other position
        // is the config list. Each new fragment is stored in fras under its position as a string,
        // and setPageInfo later reads those entries back as "0" and "1".
        pAdapter = object : CustomPagerAdapter(childFragmentManager, 2) {
            override fun getNewFragment(position: Int): Fragment {
                val fragment: BaseFragment = if (position == 0) {
                    GoodsInfoWebFragment()
                } else {
                    GoodsConfigFragment()
                }
                fras!!["" + position] = fragment
                return fragment
            }
        }
        view!!.findViewById<NoScrollViewPager>(R.id.goods_info_pager).setAdapter(pAdapter)
        // The offscreen limit equals the page count (2), so both pages stay alive and both fras
        // entries persist.
        view!!.findViewById<NoScrollViewPager>(R.id.goods_info_pager).offscreenPageLimit = pAdapter!!.count
        if (goodsShowType == 1) {
            view!!.findViewById<ShopSettleLayout>(R.id.goods_info_settle).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.goods_info_pur_settle).visibility = View.GONE
        } else if (goodsShowType == 2) {
            view!!.findViewById<ShopSettleLayout>(R.id.goods_info_settle).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.goods_info_pur_settle).visibility = View.VISIBLE
        }
    }

    open fun initListener() {
        // A tab click only changes the page; onPageSelected then restyles the tabs, so the tab
        // styling follows the pager.
        view!!.findViewById<RelativeLayout>(R.id.goods_info_tab_one).setOnClickListener { view!!.findViewById<NoScrollViewPager>(R.id.goods_info_pager).currentItem = 0 }
        view!!.findViewById<RelativeLayout>(R.id.goods_info_tab_two).setOnClickListener { view!!.findViewById<NoScrollViewPager>(R.id.goods_info_pager).currentItem = 1 }
        view!!.findViewById<NoScrollViewPager>(R.id.goods_info_pager).addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        setTabSelect(position)
    }

    /**
     * Index 0 highlights tab one and shows its underline view; every other index highlights tab
     * two instead.
     */
    private fun setTabSelect(index: Int) {
        if (index == 0) {
            view!!.findViewById<TextView>(R.id.goods_info_tab_one_tv).setTextColor(Color.parseColor("#333333"))
            view!!.findViewById<TextView>(R.id.goods_info_tab_two_tv).setTextColor(Color.parseColor("#363636"))
            view!!.findViewById<View>(R.id.goods_info_tab_one_vw).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.goods_info_tab_two_vw).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.goods_info_tab_one_tv).setTextColor(Color.parseColor("#363636"))
            view!!.findViewById<TextView>(R.id.goods_info_tab_two_tv).setTextColor(Color.parseColor("#333333"))
            view!!.findViewById<View>(R.id.goods_info_tab_one_vw).visibility = View.GONE
            view!!.findViewById<View>(R.id.goods_info_tab_two_vw).visibility = View.VISIBLE
        }
    }

    /**
     * The label is one-based over realCount; for example, the second of 5 images reads "2/5". The
     * label starts at "1/" before any page change.
     */
    open fun setBannerInfo(imgs: List<String>, banner: Banner<*, *>, tv: TextView) {
        val adapter = GoodsBannerAdapter(imgs)
        banner.addBannerLifecycleObserver(this).setAdapter(adapter).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                tv.text = "" + (position + 1) + "/" + adapter.realCount
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        tv.text = "1/" + adapter.realCount
    }

    /**
     * For type 1, shop info is requested together with goods info, which is how shopName becomes
     * available for cart updates; the ids are sent as strings.
     */
    private fun getGoodsInfo() {
        setHasData(false)
        if(goodsShowType == 1) {
            viewModel?.getShopInfo("" + shop.vendorId)
            viewModel?.getGoodsinfo("" + shop.vendorId, "" + goodsId)
        }else if(goodsShowType == 2){
            viewModel?.getPurGoodsInfo("" + goodsId)
        }
    }

    private fun getWebGoodsInfo() {
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        // Observers use this fragment as their lifecycle owner. The "upDataGoods" value is ignored
        // and only triggers a cart reload, and any "goodsInfoStatus" value asks the host activity
        // to show its closed-business dialog.
        viewModel?.get<ShopInfoData>("shopInfo")?.observe(this, { data -> setShopInfo(data) })
        viewModel?.get<Any>("goodsInfo")?.observe(this, { data -> setData(data) })
        viewModel?.get<List<CardGoodsData>>("shopCardGoodsList")?.observe(this, { shopCardInfo -> setHisDatas(shopCardInfo) })
        viewModel?.get<Int>("upDataGoods")?.observe(this, { getStoreShopCardInfo() })
        viewModel?.get<Int>("goodsInfoStatus")?.observe(this, { (activity as GoodsInfoActivity).showCloseBusinessDiglog() })
    }

    /**
     * Copies only the display fields; vendorId and cUid keep the values set in initView.
     */
    private fun setShopInfo(shopInfo: ShopInfoData) {
        shop.shopName = shopInfo.name
        shop.latitude = shopInfo.latitude
        shop.longitude = shopInfo.longitude
        shop.image = shopInfo.image
        shop.phone = shopInfo.phone
        shop.shopAddress = shopInfo.address
    }

    /**
     * data must be a BaseGoodsInfo. A null attribute list becomes an empty list. Both page
     * fragments are looked up by key, so the pager must already have created them.
     */
    override fun setPageInfo(data: Any) {
        val info = data as BaseGoodsInfo
        val goodsAttrlist = info.goodsAttrlist ?: ArrayList<GoodsAttrBean>()
        val goodsDescStr = info.goodsDescStr
        val webFragment = fras!!["0"] as GoodsInfoWebFragment
        webFragment.setInfos(goodsDescStr)
        val configFragment = fras!!["1"] as GoodsConfigFragment
        configFragment.setInfos(goodsAttrlist)
    }

    /**
     * When this goods id is no longer in the cart, cardGoods keeps the page's entry at count 0, so +
     * adds it again; only the first match is kept.
     */
    open fun setHisDatas(shopCardInfo: List<CardGoodsData>) {
        // The settle totals are refreshed from the full list before the search for this page's
        // entry.
        dealCartInfoValue(shopCardInfo)
        for (bean in shopCardInfo) {
            if (bean.goodsId == goodsId) {
                cardGoods = bean
                return
            }
        }
        cardGoods?.goodsCount = 0
    }

    /**
     * typeNum counts every entry, checked or not, while sum and price count only checked entries.
     * For example, a checked entry whose price converts to 250 with count 3, plus one unchecked
     * entry, gives sum 3, typeNum 2 and price 750.
     */
    protected fun dealCartInfoValue(shopCardInfo: List<CardGoodsData>) {
        var sum = 0
        var typeNum = 0
        var price: Long = 0
        for (bean in shopCardInfo) {
            typeNum++
            if (bean.checkStat) {
                sum += bean.goodsCount
                price += PriceUntil.strToLong(bean.goodsPrice) * bean.goodsCount
            }
        }
        view!!.findViewById<ShopSettleLayout>(R.id.goods_info_settle).setNumPrice(sum, typeNum, price)
    }

    override fun settleAction(type: Int) {

    }

    open fun toCommitOrder(shopId: Long,showType: Int) {

    }

    /**
     * The base version returns an empty string; subclasses override it to supply the share text.
     */
    open fun getShareDesc(): String {
        return ""
    }

    /**
     * Every dialog callback goes to toCommitOrder with the vendor id and show type, whatever its
     * type value.
     */
    override fun callBack(type: Int) {
        toCommitOrder(shop.vendorId,goodsShowType)
    }


    /**
     * //显示购物车
     */
    fun showCartDialog() {
        // An open dialog is dismissed before a new one replaces it.
        if (dg != null && dg!!.isShowing) {
            dg!!.dismiss()
        }
        dg = ShopCardDialog(activity!!, user.uId, shop.vendorId, this)
        // Closing the dialog reloads the cart, so the settle bar shows any changes made inside the
        // dialog.
        dg?.setOnDismissListener { dialog: DialogInterface? ->
            getStoreShopCardInfo()
            dg = null
        }
        dg?.show()
    }
}
