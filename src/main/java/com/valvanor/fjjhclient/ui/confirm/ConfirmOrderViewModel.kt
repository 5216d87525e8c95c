/*
 * Backs the order-confirmation screen by posting results to string-keyed channels in liveDatas.
 * Cart data comes from local CardHelper storage, while coupons, delivery times, group-buy details
 * and order submission go through request(). Submission is routed by showType, and every submit
 * path posts to the same "customCommit" and "customCommitErr" keys. Only the submit calls attach
 * onFail, so a failed lookup posts nothing.
 */
package com.valvanor.fjjhclient.ui.confirm

import android.app.Application
import com.alibaba.fastjson.JSON
import com.valvanor.applib.greendao.manager.CardHelper
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.AddressCouponData
import com.valvanor.fjjhclient.data.CommitData
import com.valvanor.fjjhclient.data.ConfirmShowData
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.data.ShopCouponData
import com.valvanor.fjjhclient.data.TimeItem
import com.valvanor.fjjhclient.net.BaseViewModel

class ConfirmOrderViewModel(context: Application) : BaseViewModel(context) {

    /**
     * Reads the shop and its checked goods from local storage, with no network call, and posts
     * both together as one ConfirmShowData under "confirmData".
     */
    fun getConfirmInfo(uId: Long, shopId: Long) {
        val shopInfo = CardHelper.getInstance().getShopInfo(uId, shopId)
        val goods = CardHelper.getInstance().getCheckShopGoodsList(uId, shopId)
        val confirmData = ConfirmShowData(shopInfo,goods)
        liveDatas?.post("confirmData", confirmData)
    }

    /**
     * The shop id is sent as "vendorId" here, while getCouponList sends it as "vendorInfoId".
     */
    fun getAddressCoupon(shopId: String, totalMoney: String, activityAmount: String) {
        val params = hashMapOf<String, String>()
        params["vendorId"] = shopId
        params["totalMoney"] = totalMoney
        params["activityAmount"] = activityAmount
        request(Constance.DEFALT_ADDRESS_URL).bean(AddressCouponData::class.java).get(params).onSuccess {
            liveDatas?.post("addCouponResult", it.data)
        }

    }

    fun getCouponList(shopId:String,totalMoney: String) {
        val params = hashMapOf<String, String>()
        params["vendorInfoId"] = shopId
        params["totalMoney"] = totalMoney
        request(Constance.FACE_COUPON_URL).bean(ShopCouponData::class.java).get(params).onSuccess {
            liveDatas?.post("faceCouponResult", it.data)
        }
    }

    /**
     * The Long id is turned into text for the form parameters, and the reply is parsed as a list
     * of TimeItem.
     */
    fun getConfirmTimeList(shopId: Long) {
        val params = hashMapOf<String, String>()
        params["vendorId"] = "$shopId"
        request(Constance.COMMIT_TIME_URL).list(TimeItem::class.java).post(params).onSuccess {
            liveDatas?.post("commitTime", it.data)
        }
    }

    /**
     * Any showType other than 1, 2 or 3 sends no request and posts nothing.
     */
    fun toCommit(showType: Int, params: HashMap<String, Any>) {
        if (showType == 1){//自定义
            toCustom(params)
        }else if (showType == 2){//面交
            toFace(params)
        }else if (showType == 3){//团购
            toGroup(params)
        }
    }

    /**
     * The whole map is sent as a JSON body, as toCustom does, but to the group-order endpoint.
     */
    private fun toGroup(params: java.util.HashMap<String, Any>) {
        val jsonStr = JSON.toJSONString(params)
        request(Constance.GROUP_ORDER_URL).bean(CommitData::class.java).postJson(jsonStr).onSuccess {
            liveDatas?.post("customCommit", it.data)
        }.onFail {
            liveDatas?.post("customCommitErr", it)
        }
    }

    /**
     * Unlike the other two submit paths, this one sends the map as form parameters rather than as
     * a JSON body.
     */
    private fun toFace(param: Any?) {
        val params = param as HashMap<String, String>
        request(Constance.FACE_ORDER_URL).bean(CommitData::class.java).post(params).onSuccess {
            liveDatas?.post("customCommit", it.data)
        }.onFail {
            liveDatas?.post("customCommitErr", it)
        }

    }

    private fun toCustom(params: HashMap<String, Any>) {
        val jsonStr = JSON.toJSONString(params)
        request(Constance.CUSTOME_ORDER_URL).bean(CommitData::class.java).postJson(jsonStr).onSuccess {
            liveDatas?.post("customCommit", it.data)
        }.onFail {
            liveDatas?.post("customCommitErr", it)
        }

    }
    fun getGroupConfirmInfo(groupBuyId: String?, activityId: String?) {
        val params = hashMapOf<String, String>()
        params["groupBuyId"] = "$groupBuyId"
        // An activityId of "0" leaves the parameter out of the request entirely.
        if (activityId != "0"){
            params["activityId"] = "$activityId"
        }
        request(Constance.PURCHASES_INFO_URL).bean(PurchasesInfoData::class.java).post(params).onSuccess {
            liveDatas?.post("purInfoData", it.data)
        }
    }
}
