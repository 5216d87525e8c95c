/*
 * Draws the bottom action bar of an order detail screen and turns taps on its two buttons into
 * typed actions for a listener. setOrderInfo stores the order kind and order, then picks labels
 * and visibility from the custom showType or the group status. The two click handlers later switch
 * on those same stored values to choose the BntType they send. Clicks do nothing until
 * setOrderInfo has run and a listener has been set with setOnBntClicks.
 */
package com.valvanor.fjjhclient.ui.orderinfo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.views.onNoDoubleClick

/**
 * Two-button bar whose labels, visibility and click meaning depend on the order kind and a
 * per-order state code; the display setters and the click handlers switch on the same codes, so a
 * change to one switch must be mirrored in the other.
 */
@SuppressLint("SetTextI18n")
class OrderInfoBottomLayout constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    //bnt type

    enum class BntType {
        PAY, CANCEL_PAY, APPLY_REFUND, DELETE_ORDER, EVA, CANCEL_APPLY_REFUND, SHARE, LOOK
    }

    /**
     * Set by setOrderInfo; only OrderTypes.CUSTOM_TYPE and OrderTypes.GROUP_TYPE are acted on, and
     * any other value leaves the buttons as they were and makes both clicks do nothing.
     */
    private var orderType = 0
    /**
     * Null until setOrderInfo runs, so taps before that are ignored.
     */
    private var orderInfo: OrderInfoData? = null
    private var bntClicks: BottomBntsClicksListener? = null

    /**
     * Receives the action a tapped button stands for, together with the order it belongs to.
     */
    interface BottomBntsClicksListener {
        fun bottomBntClick(bntType: BntType, orderInfo: OrderInfoData)
    }

    /**
     * Stores both values before drawing, so the click handlers read the same state the buttons
     * were drawn from; a null showType becomes 0, which keeps a custom bar hidden, while a null
     * status becomes 0, which shows the first group layout.
     */
    fun setOrderInfo(orderType: Int, orderInfo: OrderInfoData) {
        this.orderInfo = orderInfo
        this.orderType = orderType
        orderInfo.let {
            if (orderType == OrderTypes.CUSTOM_TYPE) {
                setCustomBntStat(it.showType ?: 0, it.commentTime ?: 0L)
            } else if (orderType == OrderTypes.GROUP_TYPE) {
                setGroupBntStat(it.status ?: 0)
            }
        }
    }

    /**
     * Inflation must come before initLayout, since initLayout looks up the two button views inside
     * the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.order_info_bottom_bnts, this)
        initLayout()
    }

    private fun initLayout() {
        findViewById<TextView>(R.id.order_info_bottom_bnt1).onNoDoubleClick {//left
            bottomBnts1Click()
        }
        findViewById<TextView>(R.id.order_info_bottom_bnt2).onNoDoubleClick {//right
            bottomBnts2Click()
        }
    }

    /**
     * Left button: the action comes from the stored order state, not from the button text; for
     * example, a custom order with showType 4 emits DELETE_ORDER, and a code outside the listed
     * ones emits nothing.
     */
    private fun bottomBnts1Click() {
        orderInfo?.also {
            if (orderType == OrderTypes.CUSTOM_TYPE) {
                when (it.showType!!) {
                    //待付款
                    1 -> {
                        bntClicks?.bottomBntClick(BntType.CANCEL_PAY, orderInfo!!)
                    }
                    //申请退款
                    2, 3 -> {
                        bntClicks?.bottomBntClick(BntType.APPLY_REFUND, orderInfo!!)
                    }
                    //删除订单
                    4, 5, 6, 9, 10 -> {
                        bntClicks?.bottomBntClick(BntType.DELETE_ORDER, orderInfo!!)
                    }
                }
            } else if (orderType == OrderTypes.GROUP_TYPE) {
                // For group orders, statuses 0, 1 and 3 all map to LOOK, matching the single left
                // label that setGroupBntStat gives these three states.
                when (it.status ?: 0) {
                    0, 1, 3 -> {
                        bntClicks?.bottomBntClick(BntType.LOOK, orderInfo!!)
                    }
                }
            }
        }
    }

    /**
     * Right button: its cases follow the states in which the display setters show it; group status
     * 3 hides this button and so has no case here.
     */
    private fun bottomBnts2Click() {
        orderInfo?.also {
            if (orderType == OrderTypes.CUSTOM_TYPE) {
                when (it.showType!!) {
                    //待付款
                    1 -> {
                        bntClicks?.bottomBntClick(BntType.PAY, orderInfo!!)
                    }
                    //待评价
                    4, 5 -> {
                        bntClicks?.bottomBntClick(BntType.EVA, orderInfo!!)
                    }
                    //退款中
                    7 -> {
                        bntClicks?.bottomBntClick(BntType.CANCEL_APPLY_REFUND, orderInfo!!)
                    }
                }
            } else if (orderType == OrderTypes.GROUP_TYPE) {
                when (it.status ?: 0) {
                    0 -> {
                        bntClicks?.bottomBntClick(BntType.PAY, orderInfo!!)
                    }

                    1 -> {
                        bntClicks?.bottomBntClick(BntType.SHARE, orderInfo!!)

                    }
                }
            }
        }
    }

    /**
     * Hides both buttons and the bar first, so any status other than 0, 1 or 3 leaves the whole
     * bar gone instead of keeping labels from an earlier order.
     */
    private fun setGroupBntStat(status: Int) {
        findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.GONE
        findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.GONE
        this.visibility = View.GONE
        when (status) {
            //待成团
            0 -> {
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "继续逛逛"
                findViewById<TextView>(R.id.order_info_bottom_bnt2).text = "立即支付"
                this.visibility = View.VISIBLE
            }
            //拼团中
            1 -> {
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "继续逛逛"
                findViewById<TextView>(R.id.order_info_bottom_bnt2).text = "去分享"
                this.visibility = View.VISIBLE
            }
            //开团失败
            3 -> {
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.GONE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "继续逛逛"
                this.visibility = View.VISIBLE
            }
        }
    }

    //设置定制订单按钮样式
    //showType 1 待付款 2 待发货 3 待收货 4 待评价 5 已评价 6 已完成 7 退款中
    private fun setCustomBntStat(showType: Int, commentTime: Long) {
        // Resets everything first so that reusing the view clears the previous order's layout;
        // showType 0 (the fallback for null) and any unlisted code keep the bar hidden.
        findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.GONE
        findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.GONE
        this.visibility = View.GONE//先全部隐藏
        when (showType) {
            //待付款
            1 -> {
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "取消订单"
                findViewById<TextView>(R.id.order_info_bottom_bnt2).text = "去支付"
                this.visibility = View.VISIBLE
            }
            //待发货
            //待收货
            2, 3 -> {

                this.visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.GONE

                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "申请退款"
            }
            //待评价
            //已评价
            4, 5 -> {
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.VISIBLE
                this.visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "删除订单"
                findViewById<TextView>(R.id.order_info_bottom_bnt2).text = "去评价"
                // Example: showType 5 with commentTime 0 keeps the evaluate button, while showType
                // 5 with any nonzero commentTime hides it; showType 4 always keeps it, whatever
                // commentTime is.
                if (showType == 5 && commentTime != 0L) {
                    //隐藏 评价
                    findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.GONE
                }
            }
            //已完成
            6, 9, 10 -> {
                // Codes 9 and 10 share the completed layout with 6: only the left delete button
                // shows, and bottomBnts1Click maps the same three codes to DELETE_ORDER.
                this.visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.GONE
                this.visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).text = "删除订单"

            }
            //退款中
            7 -> {
                // Only the right button shows here, and bottomBnts2Click turns a tap on it into
                // CANCEL_APPLY_REFUND for code 7.
                this.visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt1).visibility = View.GONE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_info_bottom_bnt2).text = "取消退款申请"
            }
        }

    }

    /**
     * Replaces any earlier listener; while none is set, taps are dropped.
     */
    fun setOnBntClicks(bntClicks: BottomBntsClicksListener) {
        this.bntClicks = bntClicks
    }


}
