/*
 * Runs a group-buy order confirmation screen. Purchase info arrives in setGroupConfirmInfo, which
 * fills the address view, the goods adapter and the shop name, then recomputes prices and requests
 * address and coupon data. setAddCoupon, onItemSelect and onGoodsAction each lead back to
 * dealPrice, which sets goodsTotalMoney from the adapter and allTotalMoney from that minus the
 * coupon. buildParams and setCustomCommit later read these shared fields for the order request and
 * the pay screen. Tab changes reported by the address view switch between the call row and the
 * navigation row.
 */
package com.valvanor.fjjhclient.ui.confirm

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.until.NavigationUntil
import com.valvanor.applib.until.TimeUntil
import com.valvanor.applib.until.ToolUntil
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.GroupConfirmAdapter
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.AddressCouponData
import com.valvanor.fjjhclient.data.AddressInfo
import com.valvanor.fjjhclient.data.CommitData
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.ui.address.NewEditAddActivity
import com.valvanor.fjjhclient.ui.confirm.widget.GroupAddressView
import com.valvanor.fjjhclient.ui.dialog.OneBntDialog
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity
import com.valvanor.fjjhclient.ui.select.SelectData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import java.util.regex.Pattern

class GroupConfirmFragment  : BaseConfirmFragment(){
    /**
     * Overwritten by dealPrice from the adapter's allShowPrice; truncated to Long wherever it is
     * sent or used for the coupon lookup.
     */
    private var goodsTotalMoney:Double =0.0
    /**
     * Goods total minus coupon as computed in dealPrice; it is sent as "total" and used as the pay
     * amount.
     */
    private var allTotalMoney:Double=0.0
    private var infoData:PurchasesInfoData?=null
    private var mAdapter:GroupConfirmAdapter?=null
    private var oneDialog:OneBntDialog?=null
    /**
     * An empty value means no coupon, and buildParams then omits couponId.
     */
    private var couponId:String? =""
    /**
     * Nullable, but every read falls back to 0.0.
     */
    private var couponMoney:Double? =0.0

    override fun getContentId(): Int {
       return R.layout.fragment_groupconfirm
    }

    /**
     * Needs a non-null extraData. It sets up the address tabs from isShare and amountType and
     * registers this fragment as the view's listener before wiring clicks and requesting page
     * info.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setTabWidth(extraData!!.isShare,extraData!!.amountType)
        view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setListener(this)
        initAction()
        getPageInfo()
    }

    private fun initAction() {
        mAdapter= GroupConfirmAdapter(context!!, extraData!!.amountType,this)
        view!!.findViewById<MyListView>(R.id.groupconfirm_li).adapter =mAdapter

        view!!.findViewById<LinearLayout>(R.id.groupconfirm_call).setOnClickListener(View.OnClickListener {
            getPerssionAction()
        })

        view!!.findViewById<LinearLayout>(R.id.groupconfirm_nat).setOnClickListener(View.OnClickListener {
            toNat()
        })

        view!!.findViewById<LinearLayout>(R.id.groupconfirm_counpon_linear).setOnClickListener(View.OnClickListener {
            // Passes the current coupon, the shop id (0 if missing) and the goods total truncated
            // by toLong, so 12.9 becomes "12".
            selectCoupon(couponId?:"","${couponMoney?:0}",
                SelectData("${extraData?.shopId?:0L}", 1, goodsTotalMoney.toLong().toString()
                    ,"0"))
        })

        view!!.findViewById<TextView>(R.id.groupconfirm_bnt).setOnClickListener(View.OnClickListener {
            toGoCommite()
        })
    }

    /**
     * After goods change, the list is redrawn and the price recomputed first, so the address and
     * coupon request uses the new total.
     */
    override fun onGoodsAction(type: Int) {
        mAdapter?.notifyDataSetChanged()
        dealPrice()
        getGroupAddressCoupon()
    }

    override fun toNat() {
        // Does nothing until info has loaded; missing coordinates fall back to 0.0.
        if(infoData!=null){
            NavigationUntil.navToMap(context!!,2,infoData?.latitude?:0.0,infoData?.longitude?:0.0,resources.getString(R.string.app_name), infoData?.vendorName?:"店铺")
        }
    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.callpersion
    }

    override fun toSelectAction(type: Int,isAll:Boolean) {
        // The shop is called only when isAll is true; otherwise the call does nothing.
        if(isAll){
            AppUntil.getPersionCall(context!!,infoData?.callPhone)
        }
    }

    override fun setGroupConfirmInfo(infoData: PurchasesInfoData) {
        this.infoData =infoData
        // A groupStatus of 1 or 2 ends the flow: toast, empty state, and a return to the main
        // screen after 2000 ms, with nothing else filled in.
        if(infoData.groupStatus==1||infoData.groupStatus==2){
            toast(if(infoData.groupStatus==1)"拼团已完成" else "拼团已取消")
            showView(CallBackType.EMPTY)
            mView?.postDelayed({
                MainActivity.toMain(context,1)
            }, 2000)
            return
        }
        view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setCofirmInfo(infoData)
        // personLimit must be non-null or the !! throws. Above 2, with amountType not 0, the
        // pickup tab is forced: title, tab style 1 and the navigation row.
        if(infoData.personLimit!! >2&&extraData!!.amountType!=0){
            (activity as ConfirmOrderActivity).setTitile("到店自提")
            view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setTabStyle(1)
            showCallOrNat(2)
        }
        view!!.findViewById<TextView>(R.id.groupconfirm_shop).text =infoData.vendorName

        mAdapter?.setInventoryNum(infoData?.inventoryNum?:0)
        mAdapter?.setPersonLimit(infoData?.personLimit?:0)
        mAdapter?.setList(infoData.getGoodsList(extraData!!.amountNumber))
        mAdapter?.notifyDataSetChanged()

        // Must run before getGroupAddressCoupon, which reads the goodsTotalMoney set here.
        dealPrice()
        getGroupAddressCoupon()
        showView(CallBackType.SUCCESS)
    }

    private fun showCallOrNat(type: Int) {
        // Exactly one row is visible: type 1 shows the call row, and any other value shows the
        // navigation row.
        if (type==1){
            view!!.findViewById<LinearLayout>(R.id.groupconfirm_call).visibility =View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.groupconfirm_nat).visibility =View.GONE
        }else{
            view!!.findViewById<LinearLayout>(R.id.groupconfirm_call).visibility =View.GONE
            view!!.findViewById<LinearLayout>(R.id.groupconfirm_nat).visibility =View.VISIBLE
        }
    }

    private fun getGroupAddressCoupon() {
        getAddressCoupon(goodsTotalMoney.toLong().toString(),"0")
    }

    override fun setAddCoupon(it: AddressCouponData?) {
        // Runs even when the response is null, passing a null address.
        view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setAddress(it?.addressOne)
        // A coupon is taken only when the response has one; otherwise the earlier couponId and
        // couponMoney stay.
        if(it?.couponOne!=null){
            couponMoney =PriceUntil.strToDouble(it?.couponOne?.money?:"0")
            couponId =it?.couponOne?.couponId
        }


        // getDistance divides by 1000, so this means more than 5 of those units between the
        // address and the shop.
        if(getDistance()>5){
            showOneDialog()
        }
        dealPrice()
    }
    /**
     * Example: goods 30.5 with coupon 10 gives a total of 20.5; with coupon 40 the result is
     * negative and becomes 1.0.
     */
    override  fun dealPrice(){
        // Requires mAdapter, which is created in initAction.
        goodsTotalMoney =mAdapter!!.allShowPrice
        val goodPrice =PriceUntil.douToStr(goodsTotalMoney.toString())
        view!!.findViewById<TextView>(R.id.groupconfirm_allgoodsprice).text ="\uFFE5$goodPrice"

        if (!AppUntil.isStrNull(couponId)){
            var couponPrice =PriceUntil.douToStr(couponMoney.toString())
            couponPrice = ToolUntil.ToDBC("-\uFFE5$couponPrice")
            view!!.findViewById<TextView>(R.id.groupconfirm_coupon).text =couponPrice
        }else{
            view!!.findViewById<TextView>(R.id.groupconfirm_coupon).text ="无可用优惠"
        }
        allTotalMoney =goodsTotalMoney -(couponMoney?:0.0)
        // A negative total is replaced with 1.0, not with zero.
        if (allTotalMoney<0)allTotalMoney=1.0
        val outMoness =PriceUntil.douToStr(allTotalMoney.toString())
        view!!.findViewById<TextView>(R.id.groupconfirm_allprice).text =outMoness
        view!!.findViewById<TextView>(R.id.groupconfirm_payprice).text ="¥$outMoness"
    }

    override fun setSelectAddress(hasAddress: Boolean, address: AddressInfo?) {
        if (hasAddress){
            view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setAddress(address)
        }
    }
    override fun onTopAction(actionType: Int) {
        if (actionType==1){
            NewEditAddActivity.newOrEditAddress(this,1,extraData?.shopId?:0,"0")
        }
    }

    override fun getDistance(): Double {
        // Missing coordinates become 0.0. Both points are passed longitude first.
        val myLong =view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).addressInfo?.longitude?.toDouble()?:0.0
        val myLat =view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).addressInfo?.latitude?.toDouble()?:0.0
        return ToolUntil.getDistance(myLong, myLat, infoData?.longitude?:0.0,infoData?.latitude?:0.0)/1000
    }

    override fun onTabChange(position: Int,title:String) {
        (activity as ConfirmOrderActivity).setTitile(title)
        // Position 1 shows the navigation row; every other position shows the call row.
        if (position==1){
            showCallOrNat(2)
        }else{
            showCallOrNat(1)
        }
    }

    private fun showOneDialog() {
        // A new dialog is built on every call, and the dismiss listener clears the field again.
        oneDialog =null
        oneDialog =OneBntDialog(context!!,object: OneBntDialog.BackListener{
            override fun back(type: Int) {
                // Only callback type 2 switches to pickup, using the same steps as
                // setGroupConfirmInfo.
                if (type==2){
                    (activity as ConfirmOrderActivity).setTitile("到店自提")
                    view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).setTabStyle(1)
                    showCallOrNat(2)
                }
            }
        })
        oneDialog!!.setOnDismissListener{
            oneDialog =null
        }
        oneDialog!!.show()
    }

    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        if (selectType==1){
            couponId =selectId
            couponMoney = selectMony.toDouble()
            dealPrice()
        }
    }

    override fun checkInfo(): Boolean {
        val userAddressId =view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).addressInfo?.userAddressId
        val deliveryType =view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).deliveryType
        // An address is required unless deliveryType is 3; type 3 instead needs a phone that
        // passes isMathTel.
        if (userAddressId.isNullOrEmpty()&&deliveryType!=3) {
            toast("请填写收货地址")
            return false
        }

        // A null inventory counts as 0 and fails the check.
        if (infoData?.inventoryNum?:0<=0){
            toast("商品库存不足")
            return false
        }

        val personTel = view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).pzTel
        if (deliveryType==3 && !isMathTel(personTel)){
            toast("请填写联系电话，方便联系")
            return false
        }

        return true
    }

    private fun isMathTel(str:String?):Boolean{
        // Matches 11 characters: '1', one character from the bracket class, then nine digits, so
        // "13812345678" matches.
        val pattern ="^1[3|4|5|6|7|8|9][0-9]{9}$"
        return Pattern.matches(pattern, str)
    }

    override fun buildParams(obj: HashMap<String, Any>): HashMap<String, Any> {

        val userAddressId =view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).addressInfo?.userAddressId
        val deliveryType =view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).deliveryType
        val listGoods =mAdapter!!.listGoods //传递已选商品

        obj["vendorId"] =infoData?.vendorId?:""
        obj["deliveryType"] =deliveryType
        obj["listGoods"] =listGoods
        obj["vendorAddressId"] =infoData?.vendorId?:""
        obj["deliveryTime"] =TimeUntil.getYmdhms(System.currentTimeMillis())
        obj["groupBuyId"] =extraData?.groupBuyId?:""
        // Amounts are truncated, so a coupon of 20.5 is sent as 20.
        obj["couponTotal"] =(couponMoney?:0.0).toLong()
        obj["price"] =goodsTotalMoney.toLong()
        obj["total"] =allTotalMoney.toLong()
        // userAddressId is added only when non-empty.
        if (!userAddressId.isNullOrEmpty()){
            obj["userAddressId"] =userAddressId
        }
        // groupBuyType is 0 for amountType 0 and 1 for any other value.
        if (extraData!!.amountType==0){
            obj["groupBuyType"] =0
        }else{
            obj["groupBuyType"] =1
        }
        if (!couponId.isNullOrEmpty()){
            obj["couponId"] =couponId?:""
        }
        // Delivery type 1 sends "formatted(input)" and needs a non-null addressInfo or the !!
        // throws; other types send the fixed pickup text.
        if (deliveryType == 1){
            obj["deliveryAddress"] =
                "${view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).addressInfo!!.formattedAddress}"+
                        "(${view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).addressInfo!!.inputAddress})"
        }else{
            obj["deliveryAddress"] = "商家自提地址"
        }
        // activityId is sent when amountType is 2 or isShare is 1.
        if (extraData!!.amountType==2||extraData!!.isShare==1){
            obj["activityId"] =extraData!!.activityId?:""
        }
        // For delivery type 3 the contact phone checked in checkInfo travels in remark.
        if (deliveryType==3) {
            obj["remark"] = view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address).pzTel
        }
        return obj
    }

    override fun setCustomCommit(data: CommitData) {
        val payOrderData = PayOrderData()
        // Thirty minutes in milliseconds, 1,800,000.
        payOrderData.downTime =30*60*1000
        payOrderData.orderCode =data.orderNo?:""
        payOrderData.orderType =3
        payOrderData.shopName =infoData?.vendorName?:"店铺名称"
        // The pay amount is allTotalMoney truncated, while the description below shows the
        // formatted decimal value.
        payOrderData.orderAmount =allTotalMoney.toLong()

        //拼接参数
        val stringDescription= "向商家${payOrderData.shopName}支付金额为${PriceUntil.douToStr(allTotalMoney.toString())}元"//订单描述
        val paramsMap=hashMapOf(
            "payChannel" to "3",
            "orderNo" to (data.orderNo?:""),
            "body" to stringDescription
        )
        // The pay parameters go to the pay screen as a fastjson string.
        PayOrderActivity.toPay(context, payOrderData, JSON.toJSONString(paramsMap))
        // The host activity finishes after the pay screen starts, so this confirmation screen is
        // gone once payment begins.
        root().finish()
    }

    override fun onDestroyView() {
        // Runs before super, while view is still available for the lookup.
        view!!.findViewById<GroupAddressView>(R.id.groupconfirm_address)?.onDestroy()
        super.onDestroyView()
    }
}
