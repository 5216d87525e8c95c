/*
 * Sends the order screens' network requests and publishes the results into liveDatas under string
 * keys that the screens observe. Each method builds a String-to-String map of parameters, sends it
 * to an endpoint from Constance as GET or POST, and decodes the reply as a list or a single bean.
 * All three list loads post to the same "orderList" key, and both detail loads post to
 * "orderInfo". List and detail failures set isShowStat and go to errEd(). Of the other actions,
 * only deleteCustomOrder has a failure handler, and it shows a toast.
 */
package com.valvanor.fjjhclient.ui.orderlist

import android.app.Application

import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.CustomOrderData
import com.valvanor.fjjhclient.data.DrivingOrderData
import com.valvanor.fjjhclient.data.GroupOrderData
import com.valvanor.fjjhclient.data.OrderInfoCommentData
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.net.BaseViewModel

class OrderViewModel(context: Application) :BaseViewModel(context){

    /**
     * Paging values go as decimal strings, so page 2 with size 10 is sent as "2" and "10".
     */
    fun getDrivingOrderList(pageIndex: Int, pageSize:Int){
        val map = HashMap<String,String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        // The whole list response is posted, not it.data, so observers of "orderList" get the
        // wrapper object.
        request(Constance.DRIVING_ORDER_LIST_URL).list(DrivingOrderData::class.java).post(map)
            .onSuccess {
                liveDatas?.post("orderList", it)
            }.onFail {
                // isShowStat is set before errEd() so the error handling sees the flag already
                // set.
                it.isShowStat = true
                errEd(it)

            }
    }

    /**
     * With no onFail, a failed cancel posts nothing to "cancelOrder".
     */
    fun cancelDrivingOrder(orderId: String){
        val map = HashMap<String,String>()
        map["orderId"] = orderId
        request(Constance.DRIVING_ORDER_CANCEL_URL).bean(String::class.java).post(map)
            .onSuccess {
                liveDatas?.post("cancelOrder",it.data)
            }

    }

    /**
     * Unlike the driving list, this request uses GET and sends the filter under the key "state".
     */
    fun getCustomOrderList(state: String, pageIndex: Int, pageSize: Int) {
        val map = HashMap<String, String>()
        map["state"] = state
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()

        request(Constance.CUSTOM_ORDER_LIST_URL).list(CustomOrderData::class.java).get(map)
            .onSuccess {
                liveDatas?.post("orderList", it)
            }
            .onFail {
                it.isShowStat = true
                errEd(it)
            }
    }

    fun cancelCustomRefunOrder(orderNo: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        request(Constance.CANCEL_REFUND_CUSTOM_ORDER_URL).bean(String::class.java).post(map)
            .onSuccess {
                liveDatas?.post("cancelCustomRefund",it.data)
            }
    }

    /**
     * Delete and cancel use the same endpoint and differ only in the state sent. actionType only
     * picks the success toast: 1 for delete, 2 for cancel, and any other value shows no toast.
     */
    fun deleteCustomOrder(actionType:Int,orderNo: String,state: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["state"] = state
        request(Constance.CANCEL_CUSTOM_ORDER_URL).bean(String::class.java).post(map)
            .onSuccess {
                if(actionType == 1){
                    toast("删除订单成功")
                }else if(actionType == 2){
                    toast("取消订单成功")
                }
                // The result is posted for every actionType, including those that showed no toast.
                liveDatas?.post("cancelCustomOrder",it.data)
            }.onFail {
                toast("取消或删除订单失败，请联系客服")
            }
    }

    /**
     * The filter goes out under "status", while the custom list sends the same argument as
     * "state".
     */
    fun getGroupOrderList(state: String, pageIndex: Int, pageSize: Int) {
        val map = HashMap<String, String>()
        map["status"] = state
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()

        request(Constance.GROUP_ORDER_LIST_URL).list(GroupOrderData::class.java).post(map)
            .onSuccess {
                liveDatas?.post("orderList", it)
            }
            .onFail {
                it.isShowStat = true
                errEd(it)
            }
    }

    /**
     * The group detail call below posts to the same "orderInfo" key, so an observer cannot tell
     * the two apart.
     */
    fun getCustomOrderInfo(orderNo: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo

        request(Constance.CUSTOM_ORDER_INFO_URL).bean(OrderInfoData::class.java).get(map)
            .onSuccess {
                liveDatas?.post("orderInfo", it.data)
            }
            .onFail {
                it.isShowStat = true
                errEd(it)
            }
    }

    fun getGroupOrderInfo(orderNo: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo

        request(Constance.GROUP_ORDER_INFO_URL).bean(OrderInfoData::class.java).get(map)
            .onSuccess {
                liveDatas?.post("orderInfo", it.data)
            }
            .onFail {
                it.isShowStat = true
                errEd(it)
            }
    }

    fun getCustomComment(orderNo: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo

        request(Constance.CUSTOM_ORDER_COMMENt_URL).bean(OrderInfoCommentData::class.java).get(map)
            .onSuccess {
                liveDatas?.post("customCommentInfo", it.data)
            }
    }

    /**
     * The order id and comment id are both sent, the comment id under the key "commentId".
     */
    fun deleteEva(orderNo: String, id: String) {
        val map = HashMap<String, String>()
        map["orderNo"] = orderNo
        map["commentId"] = id

        request(Constance.DELTE_ORDER_EVA_URL).bean(String::class.java).get(map)
            .onSuccess {
                // A fixed 1 is posted instead of the response, as a plain success signal.
                liveDatas?.post("deleteComment",1)
            }
    }

    //获取代驾支付数据
    fun getDrivingPay(orderId: String) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        // payScene is always the fixed string "3" for this call.
        map["payScene"] = "3"
        // The reply is decoded as an untyped Map, and its data is passed on to "drivingPay" as it
        // stands.
        request(Constance.DJ_PAY_URL).bean(Map::class.java).post(map)
            .onSuccess {
                liveDatas?.post("drivingPay",it.data)
            }
    }
}
