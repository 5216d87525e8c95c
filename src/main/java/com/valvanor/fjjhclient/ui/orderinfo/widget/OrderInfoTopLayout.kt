/*
 * Renders an order's header (title, message, action button) from an OrderInfoTopBean built from
 * the one passed to setTopStatInfo. When that bean needs a countdown, this view starts one and
 * receives each update through backTime, which redraws the text and forwards the tick to the
 * OnTopBackListener. Otherwise the text is set once. The previous bean's countdown is cancelled
 * whenever new data arrives and when the view leaves the window. A button tap reports the order's
 * showType for custom orders or its status otherwise, with the order and the bean's extra.
 */
package com.valvanor.fjjhclient.ui.orderinfo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderInfoTopBean
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.layout_orderinfo_top.view.*

@SuppressLint("SetTextI18n")
class OrderInfoTopLayout : RelativeLayout, OrderInfoTopBean.BackTimeListener {



    private var orderType: Int = 0
    private var orderInfo: OrderInfoData? = null

    private var topBean: OrderInfoTopBean? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_orderinfo_top, this)
        initLayout()
    }

    private fun initLayout() {
        // orderInfo and topBean are dereferenced with !!, so setTopStatInfo must have run before a
        // tap.
        order_info_top_bnt.setOnClickListener {

            val showType: Int = if(orderType == OrderTypes.CUSTOM_TYPE) {
                orderInfo!!.showType!!
            }else{
                orderInfo!!.status!!
            }

            topBack?.topBntClick(showType, orderInfo!!, topBean!!.extra)
        }

    }

    // The old bean's countdown is stopped before it is replaced. The new instance, not topBeans
    // itself, is the one that calls back into backTime.
    fun setTopStatInfo(orderType: Int, orderInfo: OrderInfoData, topBeans: OrderInfoTopBean) {
        if(topBean != null){
            topBean!!.cancelDown()
        }
        this.orderType = orderType
        this.orderInfo = orderInfo
        topBean = OrderInfoTopBean(topBeans)
        if(topBean!!.isNeedDown){
            initTimeDowns()
        }else{
            setShowInfo(topBean?.top_title_str, topBean?.getMess(), topBean?.top_bnt_str, topBean!!.isNeedShowBnt)
        }
    }

    // The listener is registered before any timer starts. A case that matches no branch starts
    // nothing and sets no text, so the header keeps its previous contents.
    private fun initTimeDowns() {
        topBean?.setOnBackTimeListener(this)
        when(orderType){
            OrderTypes.CUSTOM_TYPE -> {//自定义商品订单
                when(orderInfo!!.showType){
                    1 ->{//待支付，创建订单后30分钟未付款
                        // This is 1,800,000 ms. The product fits in an Int, so converting after
                        // multiplying loses nothing.
                        val orderLastTime: Long = (1000*60*30).toLong()
                        // With no createTime, the window is counted from now.
                        val orderTime = orderInfo?.createTime ?: System.currentTimeMillis()
                        topBean?.downTime(
                            orderTime,
                            orderLastTime,
                            orderType,
                            1
                        )
                    }
                    2 ->{//预约中，创建订单后1小时未接单
                        val orderLastTime: Long = (1000*60*60).toLong()
                        val orderTime = orderInfo?.createTime ?: System.currentTimeMillis()
                        topBean?.downTime(
                            orderTime,
                            orderLastTime,
                            orderType,
                            2
                        )
                    }
                }
            }
            OrderTypes.GROUP_TYPE -> {//拼团订单
                when(orderInfo!!.status){
                    0 ->{//待支付，创建订单后30分钟未付款
                        val endTimeStr = orderInfo?.endTime
                        val orderTimeStr = orderInfo?.orderTime
                        // If endTime is present it is passed with a zero extra duration. Otherwise
                        // orderTime plus 30 minutes is used, and orderTime must then be non-null.
                        if(!AppUntil.isStrNull(endTimeStr)){
                            topBean?.downTimes(
                                endTimeStr!!,
                                0,
                                orderType,
                                1
                            )
                        }else{
                            val orderLastTime: Long = (1000*60*30).toLong()
                            topBean?.downTimes(
                                orderTimeStr!!,
                                orderLastTime,
                                orderType,
                                1
                            )
                        }
                    }
                    1 ->{//开团中，开团成功未自动截团时，显示倒计时
                        val endTimeStr = orderInfo?.endTime
                        // Without an endTime, no countdown is started for this status.
                        if(!AppUntil.isStrNull(endTimeStr)){
                            // This is 86,400,000 ms.
                            val orderLastTime: Long = (1000*60*60*24).toLong()
                            topBean?.downTimes(
                                endTimeStr!!,
                                orderLastTime,
                                orderType,
                                2
                            )
                        }
                    }
                }
            }
        }
    }

    // This runs for every update from the bean. It reports showType for both order types, whereas
    // the click handler reports status for group orders.
    override fun backTime(data: OrderInfoTopBean, isNotEnd: Boolean) {
        setShowInfo(data.top_title_str, data.getMess(), data.top_bnt_str, data.isNeedShowBnt)


        topBack?.topTimeDown(orderInfo!!.showType!!, isNotEnd)
    }

    private fun setShowInfo(
        titleStr: String?,
        mess: String?,
        bntStr: String?,
        isShowBnt: Boolean
    ) {
        order_info_top_status.text = titleStr
        order_info_top_mess.text = mess

        // The button text is set even when the button ends up hidden.
        order_info_top_bnt.text = bntStr
        if (isShowBnt) {
            order_info_top_bnt.visibility = View.VISIBLE
        } else {
            order_info_top_bnt.visibility = View.GONE
        }
    }


    // The countdown is cancelled before the base detach runs, so a detached view gets no further
    // updates.
    override fun onDetachedFromWindow() {
        topBean?.cancelDown()
        super.onDetachedFromWindow()
    }

    // If this is null, clicks and countdown ticks reach no one.
    private var topBack: OnTopBackListener? = null

    fun setOnTopBntClickList(topBack: OnTopBackListener) {
        this.topBack = topBack
    }

    interface OnTopBackListener {
        fun topBntClick(showType: Int, order_info: OrderInfoData, extra: Any?)
        fun topTimeDown(showType: Int, isNotEnd: Boolean)
    }


    // The next setShowInfo call, from new data or a countdown update, overrides this visibility.
    fun setBntVisiable(visiable: Int){
        order_info_top_bnt.visibility = visiable
    }
}
