/*
 * Shows one shop's page: a collapsible header with the shop's details, category tabs and a
 * no-swipe pager with one child page per category. Data callbacks inherited from BaseShopFrgment
 * arrive here and are routed to the child page in fras whose key is the tab position as a string.
 * The child pages call back through getChildBrandInfo and getChildGoodsList, which read typeList
 * by position, so setShopAllType must have run first. The fragment also handles the cart, coupons,
 * chat with the shop, map navigation and calling the shop's numbers.
 */
package com.valvanor.fjjhclient.ui.shop

import android.Manifest.permission
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvanor.applib.dialog.ActionSheetDialog
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.until.NavigationUntil
import com.valvanor.applib.view.viewpager.NoScrollViewPager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.chat.page.ChatActivity
import com.valvanor.fjjhclient.data.AllBrandData
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.data.CouponData
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.data.ShopGoodsData
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.data.ShopTypeData
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.ui.dialog.CouponDialog
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.ui.introduce.ShopIntroduceActivity
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.ui.search.GoodsSearchActiivty
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.widget.ShopContentLayout
import com.valvanor.fjjhclient.widget.ShopTitleLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * @describe 店铺信息
 */
class ShopFragment : BaseShopFrgment(), AppBarLayout.OnOffsetChangedListener {


    /**
     * Holds only the coupon dialog that is open now: toShowCard builds a new one each time and
     * dismissing it sets this back to null, so setCountResult refreshes only a visible dialog.
     */
    private var couponDialog: CouponDialog? = null


    /**
     * Set by setShopAllType; the child request methods index it by tab position with !!, so they
     * need it loaded and the position below its size.
     */
    private var typeList: List<ShopTypeData>? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<ShopTitleLayout>(R.id.shop_title).setFrag(this)
        requireView().findViewById<ShopContentLayout>(R.id.newshop_content).setInfoView(isBeverage, this)

        //点击弹出优惠券dialog
        requireView().findViewById<TextView>(R.id.shop_card).setOnClickListener { toShowCard() }
        //跳转到搜索界面
        requireView().findViewById<TextView>(R.id.shop_search).setOnClickListener { GoodsSearchActiivty.toGoodsSearch(context, "", shopId) }
        //跳转到店铺介绍界面
        requireView().findViewById<ConstraintLayout>(R.id.shop_content_info).setOnClickListener { ShopIntroduceActivity.toIntroduce(context, shopId) }
    }

    /**
     * 设置是否可以滑动
     */
    fun setIsScroll(isScroll:Boolean){
        // Scroll flags live on the collapsing toolbar's AppBarLayout params; 0 pins the header,
        // while SCROLL plus EXIT_UNTIL_COLLAPSED lets it scroll away until it reaches its
        // collapsed height.
        val params = requireView().findViewById<CollapsingToolbarLayout>(R.id.shop_coll).layoutParams as AppBarLayout.LayoutParams
        if(isScroll){
            params.scrollFlags =  AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }else{
            params.scrollFlags = 0
        }
        // The changed params are assigned back to the view so that it applies the new flags.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.shop_coll).layoutParams = params
    }

    /**
     * 切换 tab ,收起头部
     */
    override fun onTabChangedItem(position: Int, t: ShopTypeData?) {
        requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).setCurrentItem(position)

        // Collapsing the header when a tab is picked gives the chosen category's list more room.
        requireView().findViewById<AppBarLayout>(R.id.shop_appbar).setExpanded(false)
    }

    override fun setShopInfos(info: ShopInfoData) {
        requireView().findViewById<ShopContentLayout>(R.id.newshop_content).setShopInfo(info)
    }

    /**
     * 所有的分类
     * @param typeList
     */
    override fun setShopAllType(typeList: List<ShopTypeData>) {
        // Old child pages are dropped first so brand or goods replies for the previous categories
        // find no page under a stale position key.
        if(fras != null){
            fras!!.clear()
        }
        this.typeList = typeList


        if(tabAdapter != null){
            tabAdapter!!.list = typeList
        }
        if(tabAdapter != null){
            tabAdapter!!.notifyDataSetChanged()
        }

        requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).removeAllViews()
        if(pAdapter != null){
            pAdapter!!.setAllCount(typeList.size)
        }
        if(pAdapter != null){
            pAdapter!!.notifyDataSetChanged()
        }

        // The limit is one less than the page count, so with 5 pages the pager keeps 4 on each
        // side alive and every category page stays built and registered.
        requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).offscreenPageLimit = pAdapter!!.count -1
        // With no categories the tabs and pager are hidden, the empty views are shown and the
        // header is pinned; otherwise each of those is reversed.
        if(typeList.size <= 0){
            requireView().findViewById<LinearLayout>(R.id.shop_top_linear).visibility = View.GONE
            //显示空界面
            requireView().findViewById<TextView>(R.id.shop_no_tabs).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.shop_no_content).visibility = View.VISIBLE
            requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).visibility = View.GONE

            setIsScroll(false)
        }else{
            requireView().findViewById<LinearLayout>(R.id.shop_top_linear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.shop_no_tabs).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.shop_no_content).visibility = View.GONE
            requireView().findViewById<NoScrollViewPager>(R.id.shop_pager).visibility = View.VISIBLE

            setIsScroll(true)
        }
    }

    override fun setShopBrandInfo(it: AllBrandData) {
        //更新左侧view
        //更新数据来源
        val frag = fras!![""+it.itemtabPosition]
        if(frag != null){
            frag.setLeftData(it.list)
        }
    }

    override fun setShopGoodsInfo(it: ShopGoodsData) {
        val result = it.data
        val frag = fras!![""+it.itemtabPosition]
        // A true isTrue means a page of goods with its total count; otherwise the result is marked
        // isShowStat and the whole object is passed to onChanged.
        if(it.isTrue){
            if(frag != null){
                frag.setList(result?.count,result?.data)
            }
        }else{
            result?.isShowStat = true
            if(frag != null){
                frag.onChanged(result)
            }
        }
    }

    /**
     * 点击左侧商品
     */
    override fun onChildActionClick(type: Int, goods: CardGoodsData) {
        // Type 0 opens the goods detail screen and types 1 and 2 pass the type to upDataGoodsData;
        // any other type does nothing.
        when(type){
            0->{
                GoodsInfoActivity.toGoods(context, shopId, goods.getGoodsId(), 1)
            }
            2->{
                upDataGoodsData(type,goods)
            }
            1->{
                upDataGoodsData(type,goods)
            }
        }
    }

    /**
     * 点击结算
     * @param type
     */
    override fun settleAction(type: Int) {
        // Type 1 opens the cart dialog, type 2 goes to order confirmation with show type 1, and
        // type 3 opens chat with the id "vendor_" plus the shop's telephone.
        if(type == 1){//查看订单
            showCartDialog()
        }else if(type == 2){//去结算
            toCommitOrder(shopId, 1)
        }else if(type == 3){
            if(shopInfo != null){
                val info = ChatInfo()
                info.chatName = shopInfo?.name ?: "店铺"
                info.id = if(shopInfo != null) "vendor_"+shopInfo!!.telephone else "0"
                ChatActivity.navToChat(context, info, "");
            }else{
                toast("店铺数据不存在")
            }
        }
    }

    /**
     * The passed value is ignored; any successful cart update reloads the cart info.
     */
    override fun upDataSuccess(it: Int) {
        getShopCardInfo()
    }

    /**
     * 获取商品在购物车中的数量，没有时返回 -1
     * @param goodsInfo
     * @return
     */
    override fun getShowCount(goodsInfo: ShopBtRightData): Int {
        // Scans the cart history and returns the count of the first entry with a matching goodsId;
        // -1 marks goods absent from the cart, apart from a count of 0.
        for(data in getHisList()){
            if(goodsInfo.goodsId == data.goodsId){
                return data.goodsCount
            }
        }

        return -1
    }

    /**
     * 去结算页面
     */
    override fun toCommitOrder(shopId: Long,showType:Int) {
         ConfirmOrderActivity.toOrder(context, showType, ConfirmExtraData(shopId))
    }

    override fun onResume() {
        super.onResume()
        // A cart dialog left open while another screen changed the cart is refreshed on return.
        if(dg != null && dg!!.isShowing){
            //如果显示对话框呢 那么我们就应该更新这个数据
            dg?.upData()
        }
        // Added here and removed in onPause, so the listener is registered only while the fragment
        // is resumed.
        requireView().findViewById<AppBarLayout>(R.id.shop_appbar).addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        requireView().findViewById<AppBarLayout>(R.id.shop_appbar).removeOnOffsetChangedListener(this)
        super.onPause()
    }
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verY: Int) {
    }
    /**
     * 获取优惠券列表 那边使用的
     */
    override fun getCouponList(): MutableList<CouponData> {
        // With no shop info or no coupon list, a new empty list is returned.
        return  if(shopInfo != null && shopInfo!!.couponList != null) shopInfo!!.couponList else ArrayList()
    }

    override fun toShowCard() {
        // Each tap builds a fresh dialog rather than reusing one.
        couponDialog = null
        couponDialog = CouponDialog(context!!,this@ShopFragment)
        if(couponDialog != null){
            couponDialog!!.setOnDismissListener{
                couponDialog = null
            }
        }
        couponDialog?.show()
    }

    /**
     * 领取优惠券
     */
    override fun getCoupon(ids: String) {
        // Guests are sent to the login screen instead of requesting the coupon.
        if(AppUntil.isLogin()){
            if(viewModel != null){
                viewModel!!.getCoupon(ids)
            }
        }else{
            LoginActivity.toLogin(context,1)
        }
    }

    /**
     * The claimed coupon is marked on the shop info first, so the dialog's refresh shows the new
     * state.
     */
    override fun setCountResult(couponId: String?) {
        if(shopInfo != null){
            shopInfo!!.upDataCouponId(couponId)
        }

        if(couponDialog != null){
            couponDialog!!.notifyData()
        }
    }
    /**
     * 获取商品右侧数据
     * @param itemIabPosition
     */
    override fun getChildBrandInfo(itemIabPosition:Int){
        // The position is turned into the category's goodsTypeId, and the position goes with the
        // request so setShopBrandInfo can route the reply back to the same page.
        val typeData = typeList!![itemIabPosition]
        val id = typeData.goodsTypeId

        if(viewModel != null){
            viewModel!!.getChildBrandInfo(""+shopId, ""+id,itemIabPosition)
        }
    }


    /**
     * 获得商品列表
     * @param itemIabPosition
     */
    override fun getChildGoodsList( itemIabPosition: Int,  brandId: String,pageIndex: Int,pagerCount: Int){
        // Same lookup as the brand request; page index and page size pass through unchanged.
        val typeData = typeList!![itemIabPosition]
        val goodsTypeId = typeData.goodsTypeId
        viewModel!!.getChildGoodsList(""+shopId, ""+goodsTypeId!!,""+brandId,itemIabPosition,pageIndex,pagerCount)
    }

    /**
     * 到达地图
     */
    fun toDaohang(){
        if(shopInfo != null){
            // A missing latitude or longitude becomes 0.0 before it is handed to the map
            // navigation.
            val lat = if(shopInfo!!.latitude == null ) 0.0 else shopInfo!!.latitude!!.toDouble()
            val lon = if(shopInfo!!.longitude == null ) 0.0 else shopInfo!!.longitude!!.toDouble()
            NavigationUntil.navToMap(context!!,2,lat,lon,resources.getString(R.string.app_name),if(shopInfo != null ) shopInfo!!.name else "")
        }else{
            toast("没有可操作的数据！")
        }
    }

    fun toCall(){
        // Starts the inherited permission flow with the CALL_PHONE permission from
        // getPersionArray.
        getPerssionAction()
    }

    override fun getPersionArray(): Array<String> {
        return Array(1){ permission.CALL_PHONE }
    }
    override fun toSelectAction(type: Int, isAll: Boolean) {
        // The phone list is shown only when isAll is true.
        if(isAll){
            toPlatCall()
        }
    }
    /**
     * 展示电话
     */
    private fun toPlatCall() {
        // A missing shop info or phone list becomes an empty list, so no sheet is shown.
        val phones = if (shopInfo != null) if (shopInfo!!.phones != null) shopInfo!!.phones else ArrayList<String>() else ArrayList<String>()

        val dialog = ActionSheetDialog(context).builder()
        for (phone in phones) {
            // Each number gets one sheet item, and tapping it calls that number.
            dialog.addSheetItem(phone, ActionSheetDialog.SheetItemColor.BLACK
            ) {
                // 调到电话
                AppUntil.getPersionCall(context!!, phone)
            }
        }

        if(!phones.isEmpty()){
            dialog.show()
        }
    }

    fun getShopName():String{
        // Gives an empty string when there is no shop info or no name.
        return if(shopInfo != null && shopInfo!!.name != null) shopInfo!!.name!! else ""
    }
}
