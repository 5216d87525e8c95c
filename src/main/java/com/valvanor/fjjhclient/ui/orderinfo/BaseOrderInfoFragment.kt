/*
 * Serves as the shared base for order-detail screens. initView reads orderType and orderNo from
 * the arguments and obtains an OrderViewModel, which initLayout and the observers in upDataUi
 * depend on. Each refresh calls loadOrderInfo, which picks the custom or group request by
 * orderType. The observers route LiveData results for order info, comments, deletion and
 * cancellation back into the fragment. Given loaded data, setPageInfo stores it in orderInfo and
 * fills the address, goods, price, timeline, top and bottom layouts in that order, while
 * subclasses supply the top status table and override the empty click, confirmation and status
 * hooks.
 */
package com.valvanor.fjjhclient.ui.orderinfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.valvanor.applib.until.NavigationUntil
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.OrderInfoGoodsAdapter
import com.valvanor.fjjhclient.adapter.OrderInfoOrderAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.OrderInfoCommentData
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.data.OrderNodeTimeItem
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderInfoTopBean
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.ui.orderinfo.widget.EvaActionListener
import com.valvanor.fjjhclient.ui.orderinfo.widget.OderInfoAddressLayout
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoBottomLayout
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoPriceLayout
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoTopLayout
import com.valvanor.fjjhclient.ui.orderlist.OrderViewModel
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil

abstract class BaseOrderInfoFragment : CustomFragment(),
    OrderInfoTopLayout.OnTopBackListener ,
    OrderInfoBottomLayout.BottomBntsClicksListener,
    OrderInfoPriceLayout.PriceActionListener,
    EvaActionListener
{
     // Every request goes through a safe call on this field, so before initView assigns it each
     // request silently does nothing.
     private var viewModel: OrderViewModel?=null
     // Only setPageInfo assigns this. Most readers use !!, so they assume an order has already
     // been loaded.
     protected var orderInfo: OrderInfoData? = null
    // Stays 0 when the argument is missing; loadOrderInfo only sends a request when the value
    // equals CUSTOM_TYPE or GROUP_TYPE.
    protected var orderType = 0
    protected var orderNo = ""

    protected var goodsAdapter: OrderInfoGoodsAdapter?=null
    private var infoAdapter: OrderInfoOrderAdapter?=null
    // Filled in initData from the subclass table; getOrderTopBeanStatus dereferences it with !!,
    // so it must not be called earlier.
    private var topData: ArrayList<OrderInfoTopBean>?=null
    // Holds the confirmation dialog built by toToast; the dismiss listener clears it again.
    private var toastDialog: BackDialog?=null

    override fun initView() {
        setResumeLoad(true)
        // A missing bundle or key yields 0 here and an empty order number on the next line.
        orderType = arguments?.getInt("orderType",0) ?: 0
        orderNo = arguments?.getString("orderNo","")?: ""
        viewModel = AppUntil.obtainViewModel(this, OrderViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The status table is built before the layouts and observers, so it is ready by the time
        // any order data arrives.
        topData = initTopDataList()
        initLayout()
        initListener()
        upDataUi()
    }

    protected open fun initLayout() {
        // Uses view!!, so this must run after the fragment view exists; the address and price
        // layouts get the order type before any order data.
        view!!.findViewById<OderInfoAddressLayout>(R.id.order_info_addresslinear)!!.setOrderType(orderType)
        view!!.findViewById<OrderInfoPriceLayout>(R.id.order_info_price_linear)!!.setOrderType(orderType)

        goodsAdapter = OrderInfoGoodsAdapter(context!!)
        view!!.findViewById<MyListView>(R.id.order_info_goods_rv)!!.setAdapter(goodsAdapter)

        // Passes the fragment itself, which implements EvaActionListener, so evaluation actions
        // from the timeline rows come back to onDeleteEvaAction.
        infoAdapter = OrderInfoOrderAdapter(context!!, orderType,this)
        view!!.findViewById<MyRecyclerView>(R.id.order_info_info_rv)!!.setAdapter(infoAdapter)
        view!!.findViewById<MyRecyclerView>(R.id.order_info_info_rv)!!.setLayoutManager(LinearLayoutManager(context))

        view!!.findViewById<OrderInfoPriceLayout>(R.id.order_info_price_linear)!!.setOnclickListener(this)

        view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear)!!.setOnTopBntClickList(this)

        view!!.findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts)!!.setOnBntClicks(this)
    }


    private fun initListener() {
        view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear)!!.setOnTopBntClickList(this)
    }

    private fun upDataUi(){
        setBaseUpdata(viewModel)
        // Each observer is tied to this fragment's lifecycle and maps one view-model key to a
        // handler here.
        viewModel?.get<OrderInfoData>("orderInfo")?.observe(this, Observer<OrderInfoData?> {
            setData(it)
        })
        viewModel?.get<OrderInfoCommentData>("customCommentInfo")?.observe(this,Observer<OrderInfoCommentData>{
            setCustomCommentInfo(it)
        })
        viewModel?.get<Int>("deleteComment")?.observe(this, Observer<Int?> {
            deleteEvaSuccess()
        })
        // A successful cancellation does not patch the screen locally; resetRefrLoad reloads the
        // order so the new state comes from the server.
        viewModel?.get<String>("cancelCustomOrder")?.observe(this, Observer<String> {
            resetRefrLoad()
        })
        viewModel?.get<String>("cancelCustomRefund")?.observe(this, Observer<String> {
            resetRefrLoad()
        })
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        loadOrderInfo()
    }

    // Any orderType other than the two known values issues no request at all.
    protected open fun loadOrderInfo() {
        if(orderType==OrderTypes.CUSTOM_TYPE){
            getCustomOrderInfo()
        }
        else if(orderType==OrderTypes.GROUP_TYPE){
            getGroupOrderInfo()
        }
    }

    protected  open fun getCustomOrderInfo(){
        viewModel?.getCustomOrderInfo(orderNo)
    }

    protected fun getGroupOrderInfo(){
        viewModel?.getGroupOrderInfo(orderNo)
    }

    protected open fun getCustomComment() {
        viewModel?.getCustomComment(orderNo)
    }

    protected fun deleteEva(id:String){
        viewModel?.deleteEva(orderNo,id)
    }




    // The cast throws ClassCastException if anything other than OrderInfoData is passed.
    // getOtherData runs first so subclasses can start extra requests before the sections are
    // filled.
    override fun setPageInfo(data: Any) {
        super.setPageInfo(data)
        orderInfo = data as OrderInfoData
        if (orderInfo != null) {
            getOtherData()
            setOrderShowAddress()
            setGoodsList()
            setPriceList()
            setOrderList()
            setTopStat()
            setBntStat()
        }
    }

    private fun setOrderShowAddress() {
        view!!.findViewById<OderInfoAddressLayout>(R.id.order_info_addresslinear)?.setOrderInfo(orderInfo!!)
        // A missing vendor name falls back to a fixed placeholder label.
        view!!.findViewById<TextView>(R.id.order_info_shopname)!!.text = orderInfo?.vendorName ?: "店铺"
    }

    open fun setGoodsList() {
        val goodList = orderInfo!!.goodList
        // The adapter only redraws after the explicit notifyDataSetChanged below.
        goodsAdapter?.setList(goodList)
        goodsAdapter?.notifyDataSetChanged()
    }

    private fun setPriceList() {
        view!!.findViewById<OrderInfoPriceLayout>(R.id.order_info_price_linear)!!.setOrderInfo(orderInfo!!)
    }


    private fun setOrderList() {
        val mess = getMessList()
        infoAdapter?.setList(mess)
        infoAdapter?.notifyDataSetChanged()
    }

    // The first row is built from orderNo alone and the order's time entries follow it; for
    // example, three time entries give four rows.
    protected open fun getMessList(): List<OrderNodeTimeItem>? {
        val mess = ArrayList<OrderNodeTimeItem>()
        mess.add(OrderNodeTimeItem(orderNo))
        mess.addAll(orderInfo!!.timeList)
        return mess
    }

    override fun getContentId(): Int = R.layout.fragment_orderinfo

    // Returns the first table entry whose isContaint accepts showType. If none matches, it returns
    // a fallback bean with code -1, no countdown and no button.
    protected fun getOrderTopBeanStatus(showType: Int): OrderInfoTopBean {
        for (ti in topData!!) {
            if (ti.isContaint(showType)) {
                return ti
            }
        }
        return OrderInfoTopBean(
            "联系客服", "错误订单",
            "服务确认中,如有疑问请联系客服",
            intArrayOf(-1), isNeedDown = false, isShowBnt = false
        )
    }

    private fun setBntStat() {
        view!!.findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts)!!.setOrderInfo(
            orderType,
            orderInfo!!
        )
    }

    override fun bottomBntClick(bntType: OrderInfoBottomLayout.BntType, orderInfo: OrderInfoData) {

    }

    protected open fun toPay() {
        val data = PayOrderData()
        // 30 × 60 × 1000 = 1,800,000 ms, a thirty-minute payment countdown.
        data.downTime = 30 * 60 * 1000L
        data.orderCode = orderNo
        // A custom order (orderType 1) takes the payment type from the order's own source, falling
        // back to 1 when it is null; a group order pays as type 3.
        if (orderType == OrderTypes.CUSTOM_TYPE) {
            data.orderType = orderInfo?.orderSource ?: 1
        } else {
            data.orderType = 3
        }
        data.shopName = orderInfo?.vendorName ?: "店铺名称"
        // A custom order's payPrice is in yuan (12.80 becomes 1280 fen); a group order's is in fen.
        data.orderAmount = if (orderType == OrderTypes.CUSTOM_TYPE) PriceUntil.strToDouble("" + orderInfo!!.payPrice).toLong() else ("" + orderInfo!!.payPrice).toLong()
        val body =
            "向商家" + data.shopName + "支付金额为" + PriceUntil.douToStr("" + data.orderAmount) + "元"
        // These extra parameters are serialized with fastjson and handed to PayOrderActivity
        // together with the PayOrderData.
        val map = hashMapOf("payChannel" to "3", "orderNo" to orderNo, "body" to body)
        PayOrderActivity.toPay(context, data, JSON.toJSONString(map))
    }

    /**
     * 预览路径
     */
    protected open fun showShopMap(latitude: Double?, longitude: Double?, vendorName: String?) {
        // The app name is passed to the map navigation, and missing coordinates are sent as 0.0.
        val appName = resources.getString(R.string.app_name)
        NavigationUntil.navToMap(
            context!!, 2, latitude ?: 0.0,
            longitude ?: 0.0, appName, vendorName
        )
    }

    fun copyOrderNum() {
        // Puts orderNo on the system clipboard as plain text and then confirms with a toast.
        val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("orderNo", orderNo))
        toast("已复制")
    }

    protected open fun toCallServerPhone() {
        toCallPhone("4000000000")
    }

    protected open fun toCallShopPhone() {
        if (orderInfo != null) {
            // Only the first vendor phone is dialed; an empty list and a missing order show the
            // same toast.
            if (orderInfo!!.vendorPhoneList.isNotEmpty()) {
                toCallPhone(orderInfo!!.vendorPhoneList[0])
            } else {
                toast("没有可操作的数据")
            }

        } else {
            toast("没有可操作的数据")
        }
    }


    protected open fun toCallPhone(phone: String?) {
        // Without the permission, this call only starts the permission request and does not dial.
        if (hasPermission()) {
            AppUntil.callPhone(context, phone)
        } else {
            getPerssionAction()
        }
    }

    // Supplies the permission list that hasPermission and getPerssionAction work with.
    override fun getPersionArray(): Array<String>? = PermConstance.callpersion


    override fun onDeleteEvaAction(id: String) {

    }

    open fun deleteEvaSuccess(){}


    override fun topBntClick(showType: Int, order_info: OrderInfoData, extra: Any?) {
    }

    override fun priceAction(actionType: OrderInfoPriceLayout.PriceActionType) {
    }




    /**
     * 确认弹窗，点击确定后执行 onAction
     */
    protected fun toToast(actionType: Int, orderNo: String, orderValidity:String,content:String,cancel:String) {
        if (null != toastDialog) {
            toastDialog = null
        }
        // Only button type 2 reaches onAction, which receives the actionType, orderNo and
        // orderValidity captured when toToast was called.
        toastDialog = BackDialog(context!!,object : BackDialog.BackListener{
                override fun back(type: Int) {
                    // 2 为确定按钮
                    if(type==2){
                       onAction(actionType,orderNo,orderValidity)
                    }
                }
            },content, cancel,"确定")
            // Dropping the reference on dismiss lets the next toToast call start with a fresh
            // dialog.
            toastDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                override fun onDismiss(di: DialogInterface?) {
                    toastDialog = null
                }
            })
            toastDialog?.show()
    }

    open fun onAction(actionType: Int, orderNo: String, orderValidity:String) {
    }

    protected fun deleteCustomOrder(actionType: Int, orderNo: String, state:String) {
        // The result is not observed in upDataUi, so subclasses must react to it themselves.
        viewModel?.deleteCustomOrder(actionType,orderNo,state)
    }

    protected fun cancelCustomRefundOrder(orderNo: String) {
        viewModel?.cancelCustomRefunOrder(orderNo)
    }

    // Subclasses return the status table that getOrderTopBeanStatus searches by show type.
    abstract fun initTopDataList(): ArrayList<OrderInfoTopBean>

    open fun getOtherData(){}

    /**
     * 状态开始赋值
     */
    open fun setTopStat(){}

    // Called from the customCommentInfo observer with each comment result; empty by default.
    open fun setCustomCommentInfo(customCommentInfo: OrderInfoCommentData?){

    }
    override fun topTimeDown(showType: Int, isNotEnd: Boolean) {

    }
}
