/*
 * Runs the order confirmation screen. The base class delivers show data, time slots and
 * address-and-coupon results, and this fragment uses them to fill the address map view, a
 * collapsible goods list and the price and coupon labels. It then builds the submit parameters and
 * hands the created order to the pay screen. showData and addressInfo are shared by nearly every
 * method, and most handlers dereference showData with !!, so setOrderShowData must have stored it
 * first. Every change to the coupon or the data ends in dealPrice, which rewrites the price
 * labels. Delivery type "1" from the address view is checked against the 5 km limit in
 * distanceCompare.
 */
package com.valvanor.fjjhclient.ui.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.manager.CardHelper
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.NavigationUntil
import com.valvanor.applib.until.ToolUntil
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ConfirmOrderAdapter
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.AddressCouponData
import com.valvanor.fjjhclient.data.AddressInfo
import com.valvanor.fjjhclient.data.CommitData
import com.valvanor.fjjhclient.data.ConfirmShowData
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.data.TimeItem
import com.valvanor.fjjhclient.ui.address.NewEditAddActivity
import com.valvanor.fjjhclient.ui.confirm.widget.ConfirmAddressView
import com.valvanor.fjjhclient.ui.dialog.ConfirmTimeDialog
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity
import com.valvanor.fjjhclient.ui.select.SelectData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.onNoDoubleClick
import java.util.HashMap

open class ConfirmOrderFragment: BaseConfirmFragment() {


    /**
     * Number of goods rows shown while the list is collapsed; with more rows than this, the expand
     * bar appears.
     */
    private val MAX_PRODUCTS_NUM = 2
    //配送地址
    private var addressInfo: AddressInfo? = null
    //实体数据
    protected var showData: ConfirmShowData? = null
    //是否展开全部商品
    private var isAll = false
    //适配器
    private var mAdapter: ConfirmOrderAdapter? = null
    //配送时间
    private var deliveryTime: String?=null


    override fun getContentId(): Int = R.layout.fragment_confirm

    /**
     * The map view gets the saved bundle before anything else, and the adapter is created in
     * initViews before the page and time requests are made.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        //瓦片地图加载
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).initMap(bundle)
        initViews()
        setListener()
        getPageInfo()
        getTimes()

    }

    /**
     * Shows the expand bar again when the list is collapsed and holds more than two rows, then
     * refreshes the price labels; this needs showData to be set already.
     */
    override fun action(type: Int) {
        val itemCount = showData!!.itemCount
        val goodsNumber = showData!!.allGoodsCount
        if (itemCount > MAX_PRODUCTS_NUM && !isAll) {
            requireView().findViewById<LinearLayout>(R.id.confirm_allCounts).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.confirm_count).text = "展开(共" + goodsNumber + "件)"
        }
        dealPrice()
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.confirm_bnt).isSelected = true
        mAdapter = ConfirmOrderAdapter(requireContext(), this)
        // View type 0 is the starting layout; setAddCoupon switches to type 1 when the address is
        // out of range.
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setShowViewType(0)
        requireView().findViewById<MyListView>(R.id.confirm_goods_rv).adapter = mAdapter
        requireView().findViewById<TextView>(R.id.confirm_bnt).isSelected = true
        requireView().findViewById<TextView>(R.id.confirm_bnt).isClickable = true
    }

    private fun setListener() {
        //点击地址自提拨打电话
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setListener(this)
        requireView().findViewById<LinearLayout>(R.id.confirm_coupon_linear).onNoDoubleClick {
            // Null show data falls back to an empty coupon id and zero totals, and the totals are
            // cut to whole numbers by toLong (1999.7 gives "1999") before they go to the coupon
            // picker.
            val counpId = showData?.couponId ?: ""
            val couponMoney = showData?.couponMoney ?:0
            val allPrice = showData?.getAllShowPrice() ?: 0.00
            val allScore = showData?.allActivity ?: 0.00
            val selectData = SelectData(
                (extraData?.shopId ?: 0L).toString(),
                1,
                allPrice.toLong().toString() + "",
                allScore.toLong().toString() + ""
            )
            selectCoupon(counpId, couponMoney.toString(), selectData)
        }

        requireView().findViewById<TextView>(R.id.confirm_bnt).onNoDoubleClick {
            toGoCommite()
        }

        requireView().findViewById<TextView>(R.id.confirm_liuyan).onNoDoubleClick {
            val markstr = requireView().findViewById<TextView>(R.id.confirm_liuyan).text.toString()
            toRemark(markstr)
        }

        requireView().findViewById<LinearLayout>(R.id.confirm_shop_call).onNoDoubleClick {
            getPerssionAction()
        }

        requireView().findViewById<LinearLayout>(R.id.confirm_allCounts).onNoDoubleClick {
            toggleAllGoods()
        }
    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.callpersion
    }

    /**
     * The isAll parameter hides the field of the same name. Only when it is true does this dial
     * the first number of a '^'-separated phone string, so "123^456" dials "123"; an empty phone
     * passes "" on.
     */
    override fun toSelectAction(type: Int, isAll: Boolean) {
        if(isAll){
            var callPhone = ""
            val telePhone =  showData?.shopInfo?.phone ?: ""
            if(!AppUntil.isStrNull(telePhone)){
                callPhone = telePhone.split('^')[0]
            }
            AppUntil.getPersionCall(requireContext(),callPhone)
        }

    }

    /**
     * Blocks submission when no address id is chosen, or when delivery type "1" is chosen and the
     * address is over 5 km from the shop.
     */
    override fun checkInfo(): Boolean {
        //判断是否选择配送地址
        if(AppUntil.isStrNull(addressInfo?.userAddressId)){
            toast("请填写收货地址")
            return false
        }
        //当为外送并且超过外卖距离 按照自提走
        val dispatchType = requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).dispathchType
        if((dispatchType == "1") && distanceCompare()){
            toast("您的地址距离商家较远，只能到店自提")
            return false
        }
        return true
    }

    /**
     * The obj argument is not used; a new map is built and returned instead. vendorAddressId
     * reuses the shop id.
     */
    override fun buildParams(obj: HashMap<String, Any>): HashMap<String, Any> {
        val markStr = requireView().findViewById<TextView>(R.id.confirm_liuyan).text.toString()
        val currentType = requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).dispathchType
        val parmas = HashMap<String,Any>()
        parmas["deliveryType"] = currentType
        parmas["vendorId"] = extraData?.shopId ?: 0L
        parmas["userAddressId"] = addressInfo?.userAddressId ?:""
        parmas["vendorAddressId"] = extraData?.shopId ?: 0L
        // Delivery type "1" sends the user's formatted address with the typed detail in
        // parentheses; any other type sends the shop address for pickup.
        if(currentType == "1"){
            parmas["deliveryAddress"] = addressInfo?.formattedAddress + "(" + addressInfo?.inputAddress + ")"
        }else{
            parmas["deliveryAddress"] = showData!!.shopInfo?.shopAddress ?: ""
        }
        parmas["deliveryTime"] = deliveryTime ?:""
        parmas["listGoods"] = showData!!.confirmList
        // price and couponTotal below are sums of whole fen sent as Long, while total is sent as
        // realPay unconverted.
        parmas["price"] = showData!!.getAllShowPrice().toLong()
        parmas["total"] = showData!!.realPay
        // couponId and couponTotal are only sent when a coupon id is set.
        if(!AppUntil.isStrNull(showData?.couponId)){
            parmas["couponId"] = showData?.couponId ?: ""
            parmas["couponTotal"] = (showData?.couponMoney ?: 0.0).toLong()
        }

        parmas["remark"] = markStr
        // Channel 3 and pay type 1 are fixed, which matches the WeChat-only pay button text set in
        // dealPrice.
        parmas["orderChannel"] = 3
        parmas["payTypeId"] = 1
        parmas["payTypeName"] = "微信支付"
        return parmas
    }

    /**
     * Launches the pay screen and then removes the purchased goods from the cart before finishing
     * the host activity. The countdown of 1,800,000 ms is 30 minutes, and orderAmount is realPay
     * cut to a Long.
     */
    override fun setCustomCommit(data: CommitData) {
        val orderPayData = PayOrderData()
        orderPayData.downTime = 1800000//倒计时
        orderPayData.orderCode = data.orderNo ?: ""
        orderPayData.orderType = 1
        orderPayData.shopName = showData?.shopInfo?.shopName ?:"店铺名称"//店铺名称
        orderPayData.orderAmount = showData!!.realPay.toLong()//应付金额

        //提交下单参数
        val bodyStr = "向商家" + orderPayData.shopName + "支付金额为" + showData!!.realPayStr + "元"
        val map1 = hashMapOf("payChannel" to "3","orderNo" to (data.orderNo ?: ""),"body" to bodyStr)
        PayOrderActivity.toPay(context, orderPayData, JSON.toJSONString(map1))

        //下单成功删除购物车的数据
        val showList = showData!!.getShowList(showData!!.itemCount)
        CardHelper.getInstance().deleteGoods(showList)
        root().finish()
    }

    /**
     * 获取商店和配送地址的距离
     * return ture 表示大于5KM
     */
    private fun distanceCompare():Boolean{
        // Starts as true, so a missing address counts as out of range. Missing coordinates become
        // 0.0. The distance is divided by 1000 and compared with 5: 5200 gives 5.2 and returns
        // true, while exactly 5000 gives 5.0 and returns false.
        var isOut = true
        if(addressInfo!=null){
            val userLon = addressInfo?.longitude?.toDouble() ?: 0.00
            val userLat = addressInfo?.latitude?.toDouble() ?: 0.00
            val shopLon = showData!!.shopInfo?.longitude?.toDouble() ?: 0.00
            val shopLat = showData!!.shopInfo?.latitude?.toDouble() ?: 0.00
            val disTance = ToolUntil.getDistance(userLon, userLat, shopLon, shopLat)
            if (disTance / 1000 > 5) isOut = true else isOut = false
        }
        return isOut
    }

    /**
     * The map inside the address view needs its own saved state, so the bundle is passed on to it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //地图view回调
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear)
            .onSaveInstanceState(outState)
    }

    /**
     * The map lifecycle follows the fragment: it pauses before super.onPause and resumes after
     * super.onResume.
     */
    override fun onPause() {
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear)?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear)?.onResume()
    }

    /**
     * Called before super.onDestroyView so that requireView can still find the address view.
     */
    override fun onDestroyView() {
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear)?.onDestroy()
        super.onDestroyView()
    }

    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        when(selectType){
            1->{
                showData?.couponId = selectId
                showData?.couponMoney = selectMony.toDouble()
                dealPrice()
            }
        }
    }

    override fun selectAddress() {
        // Opens the address screen in mode 1 for this shop; the result comes back through
        // setSelectAddress.
        NewEditAddActivity.newOrEditAddress(this, 1, extraData?.shopId ?: 0L,"0")
    }

    override fun setMarkStr(markStr: String?) {
        requireView().findViewById<TextView>(R.id.confirm_liuyan).text = markStr
    }

    /**
     * Keeps the map view's current state codes. When hasAddress is false, the address and the view
     * stay as they are.
     */
    override fun setSelectAddress(hasAddress: Boolean, address: AddressInfo?) {
        val mapCode =  requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).stateCodes
        if(hasAddress){
            addressInfo = address
            requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setAddressInfo(address,mapCode)
        }
    }

    /**
     * 显示全部商品
     */
    private fun toggleAllGoods(){
        // Does nothing with two rows or fewer. Otherwise it flips isAll and swaps between the
        // first two rows and all rows. The threshold uses itemCount while the label shows
        // allGoodsCount, so 5 rows with 8 goods collapse to two rows labelled "展开(共8件)".
        val itemCount = showData!!.itemCount
        val goodsNumber = showData!!.allGoodsCount
        var showList: List<CardGoodsData>? = null
        var firstStr: String = ""
        var mipImg = 0
        if (itemCount > MAX_PRODUCTS_NUM){
            if(isAll){
                isAll = false
                showList = showData!!.getShowList(MAX_PRODUCTS_NUM)
                firstStr = "展开(共" + goodsNumber + "件)"
                mipImg = R.mipmap.down_jt
            }else{
                isAll = true
                showList = showData!!.getShowList(itemCount)
                firstStr = "收起(共" + goodsNumber + "件)"
                mipImg = R.mipmap.up_jt
            }
            mAdapter!!.setList(showList)
            mAdapter!!.notifyDataSetChanged()
            requireView().findViewById<ImageView>(R.id.confirm_isup).setImageResource(mipImg)
            requireView().findViewById<TextView>(R.id.confirm_count).text = firstStr
        }
    }

    /**
     * Holds the time slots from setTimes. leftSele indexes the day and rightSele indexes a slot
     * within that day's rightList.
     */
    private var times:List<TimeItem>?=null
    private var leftSele: Int = 0
    private var rightSele: Int = 0
    /**
     * The dialog is kept after the first opening and reused with new indexes.
     */
    private var timeDialog: ConfirmTimeDialog? = null
    /**
     * Both indexes reset to the first day and first slot, and that pair is applied right away as
     * the default delivery time. An empty list, or a first day with no slots, sets no default and
     * the picker reports no data.
     */
    override fun setTimes(list: List<TimeItem>) {
        this.times = list
        this.leftSele = 0
        this.rightSele = 0
        val item = list.getOrNull(leftSele) ?: return
        val rightStr = item.rightList.getOrNull(rightSele) ?: return
        dealSelectTime(item,rightStr)
    }


    /**
     * 时间选择
     */
    override fun seletTime() {
        // The first time this runs it creates the dialog, and later calls reseed it through
        // setParams with the current indexes and list. An absent or empty list only shows a toast.
        if(times!=null && times!!.size>0){
            if (timeDialog == null) {
                timeDialog = ConfirmTimeDialog(requireContext(),leftSele,rightSele,times!!, this)
            } else {
                timeDialog!!.setParams(leftSele,rightSele,times!!)
            }
            timeDialog!!.show()
        }else{
            toast("没有数据")
        }
    }


    /**
     * Only code 1 applies a choice. The indexes are kept so the dialog reopens on them, and
     * address coupons are requested again after the time changes.
     */
    override fun timeBack(code: Long, left: Int, right: Int, value1: Any, value2: Any) {
        if (code == 1L) {
            leftSele = left
            rightSele = right
            dealSelectTime(value1,value2)
            getAddressCoupons()
        }
    }

    /**
     * value1 must be a TimeItem or the cast throws. The server value joins time and slot with one
     * space, while the label joins leftTime and slot with two spaces.
     */
    override fun dealSelectTime(value1: Any?, value2: Any?) {
        val time = value1 as TimeItem
        deliveryTime = time.time + " " + value2
        val showTimeStr = time.leftTime + "  " + value2
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setShowTimeDate(showTimeStr)
    }


    /**
     * A set coupon id shows the coupon text in red; otherwise the label shows "无可用优惠" in dark
     * grey. The total and the pay button both use realPayStr.
     */
    override fun dealPrice() {
        requireView().findViewById<TextView>(R.id.confirm_goodsprice).text = showData!!.allShowPriceStr
        if(!AppUntil.isStrNull(showData!!.couponId)){
            requireView().findViewById<TextView>(R.id.confirm_coupon_tv).text = showData!!.couponShowStr
            requireView().findViewById<TextView>(R.id.confirm_coupon_tv).setTextColor(Color.parseColor("#EF4429"))
        }else{
            requireView().findViewById<TextView>(R.id.confirm_coupon_tv).text = "无可用优惠"
            requireView().findViewById<TextView>(R.id.confirm_coupon_tv).setTextColor(Color.parseColor("#333333"))
        }
        val realPayStr = showData!!.realPayStr
        requireView().findViewById<TextView>(R.id.confirm_order_price_tv).text = "" + realPayStr
        requireView().findViewById<TextView>(R.id.confirm_bnt).text = "微信支付（¥" + realPayStr + "）"
    }

    /**
     * Fills the shop details with placeholder text and 0.0 coordinates for missing fields, shows
     * at most two rows, and sets the expand bar. It then refreshes prices, requests address
     * coupons and switches the page to the success state.
     */
    override fun setOrderShowData(showData: ConfirmShowData?) {
        super.setOrderShowData(showData)
        this.showData = showData
        val shopAddress = showData?.shopInfo?.shopAddress ?: "暂无店铺地址"
        val shopLon = showData?.shopInfo?.longitude?.toDouble() ?: 0.00
        val shopLat = showData?.shopInfo?.latitude?.toDouble() ?: 0.00
        val shopName = showData?.shopInfo?.shopName ?: "暂无店铺名称"
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setShopInfo(shopName, shopAddress, shopLon, shopLat)
        requireView().findViewById<TextView>(R.id.confirm_shop_name).text = shopName
        // Lines above tolerate a null showData, but this !! throws on it.
        val showList = showData!!.getShowList(MAX_PRODUCTS_NUM)
        val itemCount = showData.itemCount
        val goodsNumber = showData.allGoodsCount
        if (itemCount > MAX_PRODUCTS_NUM){
            requireView().findViewById<LinearLayout>(R.id.confirm_allCounts).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.confirm_count).text = "展开(共" + goodsNumber + "件)"
        }else{
            requireView().findViewById<LinearLayout>(R.id.confirm_allCounts).visibility = View.GONE
        }
        mAdapter?.setList(showList)
        mAdapter?.notifyDataSetChanged()
        dealPrice()
        getAddressCoupons()
        showView(CallBackType.SUCCESS)
    }

    private fun getAddressCoupons() {
        // Both totals are cut to whole numbers and sent as strings.
        getAddressCoupon(showData!!.getAllShowPrice().toLong().toString() + "", showData!!.allActivity.toLong().toString() + "")
    }

    /**
     * addressInfo is replaced even when addressOne is null, and a null address counts as out of
     * range in distanceCompare, which switches the view to type 1. A returned coupon overwrites
     * the current coupon id and amount.
     */
    override fun setAddCoupon(it: AddressCouponData?) {
        val stateCodes =  requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).stateCodes
        addressInfo = it?.addressOne
        requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setAddressInfo(addressInfo,stateCodes)
        if(distanceCompare()){
            requireView().findViewById<ConfirmAddressView>(R.id.confirm_address_linear).setShowViewType(1)
        }

        val couponOne = it?.couponOne
        if(couponOne!=null){
            showData?.couponMoney =  PriceUntil.strToDouble(couponOne.money ?: "0")
            showData?.couponId= couponOne.couponId
        }
        dealPrice()
    }

    /**
     * Only clears the fields; the labels change when dealPrice next runs.
     */
    override fun reSetRedPacket() {
        showData?.redpacketId = null
        showData?.redpacketMoney = 0.0
    }

    /**
     * Clears the coupon and its full and minus amounts without refreshing the labels.
     */
    override fun reSetCoupon() {
        showData?.couponId = ""
        showData?.couponMoney = 0.0
        showData?.fullAmount = 0.0
        showData?.minusAmount = 0.0
    }

    /**
     * True only when an address is set and it lies within 5 km.
     */
    override fun getIsCanPs(): Boolean = !distanceCompare()

    /**
     * 导航到店铺
     */
    override fun toNat() {
        // shopInfo is dereferenced with !!, so show data without shop info throws here; missing
        // coordinates become 0.0 before mode 2 navigation.
        if (showData != null) {
            val shopLat = showData!!.shopInfo!!.latitude?.toDouble() ?: 0.0
            val shopLon = showData!!.shopInfo!!.longitude?.toDouble() ?: 0.0
            val appName = resources.getString(R.string.app_name)
            val shopName = showData!!.shopInfo!!.shopName
            NavigationUntil.navToMap(requireContext(), 2, shopLat, shopLon, appName, shopName)
        }
    }
}
