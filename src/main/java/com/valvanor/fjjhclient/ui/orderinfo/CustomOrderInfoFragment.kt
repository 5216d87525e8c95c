/*
 * Specializes the order-detail screen from BaseOrderInfoFragment for custom orders by overriding
 * its hooks. initTopDataList supplies one banner entry per showType code, setTopStat picks the
 * entry for the current order and rewrites its button label, and topBntClick routes a press on
 * that button. Both setTopStat and topBntClick use the same orderSource, completeTime and
 * isHaveComplain tests, so the label matches the action. topTimeDown polls loadOrderInfo through
 * the shared tickCount, which setTopStat resets. Confirmation dialogs opened from bottomBntClick
 * use action codes that onAction later dispatches.
 */
package com.valvanor.fjjhclient.ui.orderinfo

import android.view.View

import com.valvanor.fjjhclient.data.OrderInfoCommentData
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.evaluate.EvaluateActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderInfoTopBean
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoBottomLayout
import com.valvanor.fjjhclient.ui.orderinfo.widget.OrderInfoPriceLayout
import com.valvanor.fjjhclient.ui.refund.AddRefundActivity
import com.valvanor.fjjhclient.ui.report.AddReportActivity
import com.valvanor.fjjhclient.ui.report.ReportInfoActivity
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.fragment_orderinfo.*

import java.util.ArrayList

class CustomOrderInfoFragment : BaseOrderInfoFragment() {

    override fun getOtherData() {
        // The custom comment is fetched only when commentScoreOrZero is positive; otherwise a comment
        // shown before (since deleted) is hidden. getOrderInfo() must be non-null at this point.
        if (orderInfo!!.commentScoreOrZero > 0) {
            getCustomComment()
        } else {
            setCustomCommentInfo(null)
        }
    }

    override fun initLayout() {
        super.initLayout()
        // Passes the fragment itself as the comment view's click listener, after the base layout
        // setup has run.
        order_info_info_eva.setOnclickListener(this)
    }

    override fun setGoodsList() {
        super.setGoodsList()
        // Custom orders show the server's showStatus text in the status view and hide the call
        // button; a null orderInfo leaves the text null.
        order_info_stat.visibility = View.VISIBLE
        orderinfo_call.visibility = View.GONE
        order_info_stat.text = orderInfo?.showStatus
    }

    /**
     * The showType codes here are the same codes listed in initTopDataList; any code not listed
     * falls through and does nothing.
     */
    override fun topBntClick(showType: Int, order_info: OrderInfoData, extra: Any?) {
        when (showType) {
            1 -> {
                toPay()
            }

            2, 6, 7, 8, 9, 10, 11 -> {
                toCallServerPhone()
            }

            3 -> {
                // Only deliveryType 2 opens the shop map with the vendor coordinates; null, 1 or
                // any other value calls the service line instead.
                if (order_info.deliveryType == null || order_info.deliveryType != 2) {
                    toCallServerPhone()
                } else {
                    showShopMap(
                        order_info.vendorLatitude,
                        order_info.vendorLongitude,
                        order_info.vendorName
                    )
                }
            }

            4 -> {
                if (order_info.orderSource == null || order_info.orderSource != 1) {
                    toCallServerPhone()
                } else {
                    // Reached only for orderSource 1, where completeTime must be non-null or the
                    // !! throws; reporting is offered only while in24StartTime holds.
                    if (AppUntil.in24StartTime(
                            order_info.completeTime!!
                        )
                    ) {
                        toReport()
                    } else {
                        toCallServerPhone()
                    }
                }
            }

            5 -> {
                // Phone support is chosen only when the order is not orderSource 1 and has no
                // complaint. For example, orderSource 2 with isHaveComplain 1 past the 24-hour
                // window skips both checks above and reaches toReport through the complaint
                // branch. On this path completeTime is also dereferenced with !!.
                if ((order_info.orderSource == null || order_info.orderSource != 1) && order_info.isHaveComplain != 1) {
                    toCallServerPhone()
                } else {
                    if (AppUntil.in24StartTime(
                            order_info.completeTime!!
                        )
                    ) {
                        toReport()
                    } else {
                        if (order_info.isHaveComplain != null && order_info.isHaveComplain == 1) {
                            toReport()
                        } else {
                            toCallServerPhone()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a new report form unless a complaint already exists (isHaveComplain == 1), in which
     * case the existing report is shown.
     */
    private fun toReport() {
        if (orderInfo?.isHaveComplain == null || orderInfo?.isHaveComplain != 1) {
            AddReportActivity.toReport(context, orderNo)
        } else {
            ReportInfoActivity.toReport(context, orderNo)
        }
    }


    /**
     * Only the call-shop price action is handled; every other PriceActionType is ignored.
     */
    override fun priceAction(actionType: OrderInfoPriceLayout.PriceActionType) {
        if (actionType == OrderInfoPriceLayout.PriceActionType.ACTION_CALLSHOP) {
            toCallShopPhone()
        }
    }

    override fun setCustomCommentInfo(commentInfo: OrderInfoCommentData?) {
        // Both a positive score and non-null data are required, so the null passed from
        // getOtherData always hides the view.
        if (orderInfo!!.commentScoreOrZero > 0 && commentInfo != null) {
            order_info_info_eva.visibility = View.VISIBLE
            order_info_info_eva.setCommentInfo(commentInfo)
        } else {
            order_info_info_eva.visibility = View.GONE
        }
    }

    override fun topTimeDown(showType: Int, isNotEnd: Boolean) {
        // For showType 1, the end of the countdown hides the action buttons and schedules a reload
        // through set6Stat.
        if (showType == 1) {
            if (!isNotEnd) {
                set6Stat()
            }
        }else if (showType == 2) {
            // Polls while showType is 2: the 121st call pushes tickCount past 120, reloads and
            // restarts the count from zero.
            tickCount++
            if (tickCount > 120) {
                tickCount = 0
                loadOrderInfo()
            }
            // Refetches again when the countdown for showType 2 has ended, whatever the tick
            // count; on the tick where both conditions hold, loadOrderInfo runs twice.
            if (!isNotEnd) {
                loadOrderInfo()
            }
        }
    }

    /**
     * Counts topTimeDown calls for showType 2; setTopStat clears it, so every fresh status starts
     * a new polling cycle.
     */
    private var tickCount = 0

    private fun set6Stat() {
        order_info_toplinear.setBntVisiable(View.GONE)
        order_info_bottom_bnts.visibility = View.GONE
        // If mView is null, no reload is scheduled and the buttons stay hidden.
        mView?.postDelayed({
            loadOrderInfo()
        }, 5000)
    }

    override fun bottomBntClick(bntType: OrderInfoBottomLayout.BntType, orderInfo: OrderInfoData) {
        // Acts only for CUSTOM_TYPE orders. The first toToast argument (2, 4 or 1) matches the
        // action codes handled in onAction, and the third argument is passed along as
        // orderValidity.
        if (orderType == OrderTypes.CUSTOM_TYPE) {
            if (bntType == OrderInfoBottomLayout.BntType.EVA) {
                EvaluateActivity.toEva(context, orderNo)
            } else if (bntType == OrderInfoBottomLayout.BntType.CANCEL_PAY) {
                toToast(2, orderNo, "2", "确认取消订单?", "取消")
            } else if (bntType == OrderInfoBottomLayout.BntType.PAY) {
                toPay()
            } else if (bntType == OrderInfoBottomLayout.BntType.CANCEL_APPLY_REFUND) {
                toToast(4, orderNo, "", "确认取消申请退款?", "取消")
            } else if (bntType == OrderInfoBottomLayout.BntType.DELETE_ORDER) {
                toToast(1, orderNo, "0", "确认删除订单?", "取消")
            } else if (bntType == OrderInfoBottomLayout.BntType.APPLY_REFUND) {
                AddRefundActivity.toAddRefund(context, orderNo)
            }
        }
    }


    /**
     * Codes 1 and 2 both go to deleteCustomOrder, which is told them apart by actionType and
     * orderValidity ("0" or "2"); code 4 cancels a refund request; other codes are ignored.
     */
    override fun onAction(actionType: Int, orderNo: String, orderValidity: String) {
        when (actionType) {
            1 -> {
                deleteCustomOrder(actionType, orderNo, orderValidity)
            }

            2 -> {
                deleteCustomOrder(actionType, orderNo, orderValidity)
            }

            4 -> {
                cancelCustomRefundOrder(orderNo)
            }
        }
    }

    override fun onDeleteEvaAction(id: String) {
        deleteEva(id)
    }

    /**
     * Reloads the order so that the comment view and commentScoreOrZero reflect the deletion.
     */
    override fun deleteEvaSuccess() {
        loadOrderInfo()
    }

    override fun setTopStat() {
        // A null showType is treated as 0, which has no entry in initTopDataList.
        tickCount = 0
        val showType = orderInfo!!.showType ?: 0
        val tobean = getOrderTopBeanStatus(showType)
        // Only the labels for codes 4 and 5 depend on the order; the others keep the label from
        // initTopDataList.
        when (showType) {
            4 -> {
                if (orderInfo!!.orderSource == null || orderInfo!!.orderSource != 1) {
                    tobean.top_bnt_str = "联系客服"
                } else {
                    if (AppUntil.in24StartTime(
                            orderInfo!!.completeTime!!
                        )
                    ) {
                        tobean.top_bnt_str = "我的疑问"
                    } else {
                        tobean.top_bnt_str = "联系客服"
                    }
                }
            }

            5 -> {
                // For showType 5, "我的疑问" is shown when an orderSource 1 order is still inside the
                // 24-hour window, or when a complaint exists. These are the same cases in which
                // topBntClick opens toReport; every other case shows the contact label and calls
                // the service line.
                if (orderInfo!!.orderSource != null && orderInfo!!.orderSource == 1 &&
                    AppUntil.in24StartTime(
                        orderInfo!!.completeTime!!
                    )
                ) {
                    tobean.top_bnt_str = "我的疑问"
                } else {
                    if (orderInfo!!.isHaveComplain == null || orderInfo!!.isHaveComplain != 1) {
                        tobean.top_bnt_str = "联系客服"
                    } else {
                        tobean.top_bnt_str = "我的疑问"
                    }
                }
            }
        }
        order_info_toplinear.setTopStatInfo(orderType, orderInfo!!, tobean)
    }

    /**
     * Lists one entry for each showType code from 1 to 11. The list order does not follow the
     * codes, since code 11 comes second.
     */
    override fun initTopDataList(): ArrayList<OrderInfoTopBean> {
        val datalist = arrayListOf<OrderInfoTopBean>()

        datalist.add(
            OrderInfoTopBean(
                "联系客服", "已取消", "您的订单已取消，如有疑问请联系客服4001234567",
                intArrayOf(1), true, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "支付确认中", "支付成功，服务待确认中",
                intArrayOf(11), false, false
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "待接单", "逾期未接单 订单将自动撤销并退款",
                intArrayOf(2), true, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "待收货", "商家已接单，请保持手机通畅，如有疑问请联系客服4001234567",
                intArrayOf(3), false, true
            )
        )
        // The default label for code 4 is replaced in setTopStat according to orderSource and the
        // 24-hour window.
        datalist.add(
            OrderInfoTopBean(
                "我的疑问", "待评价", "交易已完成，如有疑问请联系客服4001234567",
                intArrayOf(4), false, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "已完成", "交易已完成，如有疑问请联系客服4001234567",
                intArrayOf(5), false, true
            )
        )
        // Codes 1 and 6 share the same texts and differ only in the first boolean flag.
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "已取消", "您的订单已取消，如有疑问请联系客服4001234567",
                intArrayOf(6), false, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "退款申请中", "您申请的退款正在处理中，如有疑问请联系客服4001234567",
                intArrayOf(7), false, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "退款中", "您申请的退款正在处理中，如有疑问请联系客服4001234567",
                intArrayOf(8), false, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "退款失败", "退款失败，请联系客服",
                intArrayOf(9), false, true
            )
        )
        datalist.add(
            OrderInfoTopBean(
                "联系客服", "退款成功", "退款金额已原路返回，如有疑问请联系客服4001234567",
                intArrayOf(10), false, true
            )
        )
        return datalist
    }

}
