/*
 * Shows the details of a group-buy order inside OrderInfoActivity by overriding hooks of
 * BaseOrderInfoFragment that fill the top status banner, goods row, time list and button actions
 * from the shared orderInfo. Top, bottom and price-layout button clicks route to payment, sharing,
 * calling the vendor or service line, map navigation or the purchase detail screen. When a
 * countdown ends, the order is reloaded through loadOrderInfo so that every view is rebuilt from
 * fresh data.
 */
package com.valvanor.fjjhclient.ui.orderinfo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.data.OrderInfoGoodsData
import com.valvanor.fjjhclient.data.OrderNodeTimeItem
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderInfoTopBean
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoBottomLayout
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoPriceLayout
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoTopLayout
import com.valvanor.fjjhclient.ui.purchase.PurchasesInfoActivity
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView

class GroupOrderInfoFragment:BaseOrderInfoFragment(){
    override fun initLayout() {
        super.initLayout()
        // Tapping the call row dials the vendor, or shows a toast if no order has loaded yet.
        view!!.findViewById<LinearLayout>(R.id.orderinfo_call).setOnClickListener { toVendorPhone() }
        view!!.findViewById<AppImageView>(R.id.order_info_shop_icon).visibility=View.VISIBLE
    }

    override fun getOtherData(){
        // A missing group or activity id is sent as an empty string, so the map always holds both
        // keys.
        val map = hashMapOf("groupBuyId" to if(orderInfo?.groupBuyId!=null) orderInfo?.groupBuyId!! else ""
            ,"activityId" to if(orderInfo?.groupBuyActivityId!=null) orderInfo?.groupBuyActivityId!! else "")

        (activity as OrderInfoActivity).getShareInfo(5,map)
    }

    override fun topBntClick(status:Int, order_info: OrderInfoData, extra:Any?) {
        when(status){
            0->{//待付款
                toPay()
            }
            1->{//待分享
                toShares()
            }
            2->{//待发货
                toCallServerPhone()
            }
            3->{//待收货
                // Delivery types 1 and 3 call the vendor and type 2 opens the shop map; any other
                // type does nothing.
                if(orderInfo!!.deliveryType==1||orderInfo!!.deliveryType==3){//配送
                    toVendorPhone()
                }else if(orderInfo!!.deliveryType==2){//自取
                    showShopMap(order_info.vendorLatitude,order_info.vendorLongitude,order_info.vendorName)
                }
            }
            4->{//完成
                toCallServerPhone()
            }
            5->{

                toCallServerPhone()
            }
        }
    }



    private fun toVendorPhone(){
        if(orderInfo!=null){
            toCallPhone(orderInfo!!.vendorPhone)
        }else{
            toast("没有可操作的数据")
        }
    }
    /**
     * 邀请分享
     */
    private fun toShares(){
        (activity as OrderInfoActivity).toShareAction()
    }

    override fun setGoodsList() {
        // Status 1 hides the status label and shows the call row; every other status shows the
        // label and hides the call row.
        if(orderInfo!!.status!=1){
            view!!.findViewById<TextView>(R.id.order_info_stat).visibility=View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.orderinfo_call).visibility=View.GONE

            when(orderInfo!!.status){
                2->{//待发货
                    view!!.findViewById<TextView>(R.id.order_info_stat).text="待发货"
                }
                0->{//待付款
                    view!!.findViewById<TextView>(R.id.order_info_stat).text="待付款"
                }
                3->{//待收货
                    view!!.findViewById<TextView>(R.id.order_info_stat).text="待收货"
                }
                4->{//已完成
                    view!!.findViewById<TextView>(R.id.order_info_stat).text="已完成"
                }
                else->{
                    // Statuses with no label, such as 5, hide the label as well, so neither it nor
                    // the call row is shown.
                    view!!.findViewById<TextView>(R.id.order_info_stat).visibility=View.GONE
                }
            }

        }else{
            view!!.findViewById<TextView>(R.id.order_info_stat).visibility=View.GONE
            view!!.findViewById<LinearLayout>(R.id.orderinfo_call).visibility=View.VISIBLE
        }

        // The goods list always holds exactly one entry built from the order's own goods fields.
        val list = ArrayList<OrderInfoGoodsData>()
        val item = OrderInfoGoodsData()
        item.goodsImage = orderInfo?.goodsImage
        item.goodsName=orderInfo?.goodsName
        item.goodsNum=orderInfo?.buyGoodsCount

        // The unit price is the original price divided by the count; for example, 100 over 4
        // passes "25.0" to PriceUntil.douToStr.
        var ss = PriceUntil.douToStr(""+orderInfo!!.originalPrice!!.toDouble()/orderInfo!!.buyGoodsCount!!.toInt())
        // A discount of 8.5 appends "（8.5折）"; zero or negative adds nothing.
        if(orderInfo!!.discount!!.toFloat()>0){
            ss=ss+"（${orderInfo!!.discount}折）"
        }

        item.realPayPrice= ss

        list.add(item)

        goodsAdapter?.list = list
        goodsAdapter?.notifyDataSetChanged()
    }

    override fun priceAction(actionType: OrderInfoPriceLayout.PriceActionType) {
        if(actionType== OrderInfoPriceLayout.PriceActionType.ACTION_CALLSHOP){
            toVendorPhone()
        }else if(actionType==OrderInfoPriceLayout.PriceActionType.ACTION_CALLSERVER){
            toCallServerPhone()
        }else if(actionType== OrderInfoPriceLayout.PriceActionType.ACTION_DETAIL){
            // Missing values fall back to 0, "" and 0L before the purchase detail screen is
            // opened.
            val isMaster = orderInfo?.isMaster?: 0
            val activityId = orderInfo?.groupBuyActivityId?:""
            val groupId = orderInfo?.groupBuyId?.toLong()?:0L
            PurchasesInfoActivity.toPurchase(context,groupId,activityId, 0,isMaster)
        }
    }

    override fun topTimeDown(showType: Int,isNotEnd: Boolean){

        // An ended payment countdown first hides the buttons and reloads after a delay, while an
        // ended sharing countdown reloads at once.
        if(showType==0){//待付款
            if(!isNotEnd) set5Stat()
        }else if(showType==1){

            if(!isNotEnd) loadOrderInfo()
        }
    }

    private fun set5Stat(){
        // Hiding both button groups keeps the user from acting on the expired order during the
        // 5000 ms before the reload.
        view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear).setBntVisiable(View.GONE)
        view!!.findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts).visibility=View.GONE

        mView?.postDelayed({loadOrderInfo()
        },5000)
    }

    override fun bottomBntClick(bntType: OrderInfoBottomLayout.BntType,orderInfo: OrderInfoData) {
        // Bottom buttons act only for GROUP_TYPE orders, and any other button type is ignored.
        if(orderType==OrderTypes.GROUP_TYPE){
            if(bntType== OrderInfoBottomLayout.BntType.PAY){//去支付
                toPay()
            }else if(bntType== OrderInfoBottomLayout.BntType.SHARE){//分享
                toShares()
            }else if(bntType== OrderInfoBottomLayout.BntType.LOOK){//去逛逛
                MainActivity.toMain(context,1)
            }
        }
    }

    override fun setTopStat() {

        // A null status is treated as 0, so the payment banner is chosen.
        val status = orderInfo!!.status?:0
        var topBean = getOrderTopBeanStatus(status)
        // For status 3 the banner picked from the list is changed in place to match the delivery
        // type, and its button is hidden when the type is not 1, 2 or 3.
        if(status==3){
            if(orderInfo!!.deliveryType==1||orderInfo!!.deliveryType==3){//配送
                topBean.top_bnt_str = "联系商家"
                topBean.top_title_str = "待收货"
                topBean.top_mess_str = "商家已接单，请保持手机通畅，如有疑问请联系客服4000000000"
                topBean.setIsShowBnt(true)
            }else if(orderInfo!!.deliveryType==2){//自取
                topBean.top_bnt_str = "导航到店"
                topBean.top_title_str = "待提货"
                topBean.top_mess_str = "订单支付成功，商家已接单，请尽快前往商家处取货。"
                topBean.setIsShowBnt(true)
            }else{
                topBean.setIsShowBnt(false)
            }
        }
        view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear).setTopStatInfo(orderType,orderInfo!!,topBean)
    }



    override fun initTopDataList():ArrayList<OrderInfoTopBean>{
        // Each entry carries one status code from 0 through 5, the same codes handled in
        // topBntClick.
        val list = ArrayList<OrderInfoTopBean>()
        list.add(OrderInfoTopBean("去支付","待付款","请在订单提交后尽快完成支付超时订单将自动取消",intArrayOf(0),true,true))
        list.add(OrderInfoTopBean("邀请好友","待分享","邀请好友，一起捡便宜",intArrayOf(1), true,true))
        list.add(OrderInfoTopBean("联系客服","待发货","商品已发货，如有疑问请联系客服\n4000000000", intArrayOf(2), false,true))
        list.add(OrderInfoTopBean("联系商家","待收货","商家已接单，请保持手机通畅，如有疑问请联系客服", intArrayOf(3), false,true))

        list.add(OrderInfoTopBean("联系客服","已完成","交易已完成，如有疑问请联系客服\n4000000000", intArrayOf(4), false,true))


        list.add(OrderInfoTopBean("联系平台","已取消","您的拼酒订单已经取消，如有退款将在24小时内自动返回到您账号", intArrayOf(5), false,true))
        return list
    }

    override fun getMessList():List<OrderNodeTimeItem>{
        // The order number always comes first, followed by the order time, even when that time is
        // null.
        val list = ArrayList<OrderNodeTimeItem>()
        list.add(OrderNodeTimeItem(orderNo))
        list.add(OrderNodeTimeItem("下单时间",orderInfo?.orderTime))
        // The group-complete and finish times are added only when they are non-empty, so early
        // orders show fewer rows.
        if(!orderInfo?.groupFinishedTime.isNullOrEmpty()) list.add(OrderNodeTimeItem("成团时间",orderInfo?.groupFinishedTime))
        if(!orderInfo?.orderFinishedTime.isNullOrEmpty())list.add(OrderNodeTimeItem("完成时间",orderInfo?.orderFinishedTime))
        return list
    }

    /**
     * 获取拼团id
     */
    val groupBuyId: String get() {
        // Returns an empty string when the order or its id is null, so callers never get null.
        return orderInfo?.groupBuyId?:""
    }

    /**
     * 获取拼团活动id
     */
    val groupBuyActivityId: String get() {
        return orderInfo?.groupBuyActivityId?:""
    }

    /**
     * 获取商品名称
     */
    val groupBuyGoodsName: String get() {
        return orderInfo?.goodsName?:""
    }
}
