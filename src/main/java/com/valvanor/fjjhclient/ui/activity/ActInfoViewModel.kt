/*
 * Wraps the event and promotion endpoints named in Constance. Each method sends one request and
 * posts the result into liveDatas under a string key that screens observe. HomeActInfoFragment
 * reads two of these keys: "homeActInfo" and "homeActInfoErr". getActivityDetail and
 * couponBatchGet both post to "homeActInfo", so a successful claim repaints the same page as a
 * detail load. A failed load or a claim for an ended event posts to the error key.
 */
package com.valvanor.fjjhclient.ui.activity

import android.app.Application

import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.HomeActInfoData
import com.valvanor.fjjhclient.data.HomeSpInfoData
import com.valvanor.fjjhclient.data.HomeSpecialListData
import com.valvanor.fjjhclient.data.MainActItemData
import com.valvanor.fjjhclient.net.BaseViewModel

class ActInfoViewModel(context: Application) : BaseViewModel(context) {

    // 获取活动商品列表
    fun getPromotionList(params: Map<String, String?>) {
        // A failure posts an empty list instead of nothing, so observers of "promotionList" still
        // get a value and can clear their view.
        request(Constance.MAIN_ACT_LIST_URL).list(MainActItemData::class.java)
            .get(params)
            .onFail { liveDatas?.post("promotionList", ArrayList<MainActItemData>()) }
            .onSuccess { liveDatas?.post("promotionList", it.data) }
    }

    fun recordGoodsNumber(numberId: String?) {
        val params = HashMap<String, String?>()
        params["promotionInfoId"] = "$numberId"
        // Both callbacks are empty, so this is a one-way click report whose outcome nothing
        // observes.
        request(Constance.MAIN_ACT_CLICK_URL).bean(String::class.java).get(params)
            .onFail { }
            .onSuccess { }
    }

    /**
     * 活动详情
     */
    fun getActivityDetail() {
        request(Constance.HOME_ACT_INFO_URL).bean(HomeActInfoData::class.java)
            .post()
            .onFail { liveDatas?.post("homeActInfoErr", 1) }
            .onSuccess { liveDatas?.post("homeActInfo", it.data) }
    }

    /**
     * 活动优惠券领取
     */
    fun couponBatchGet(ids: String) {
        val param: MutableMap<String, String?> = HashMap()
        param["ids"] = "$ids"
        request(Constance.HOME_ACT_GET_URL).bean(HomeActInfoData::class.java)
            .get(param)
            .onFail {
                errEd(it)
                // The error key is posted only when the failure message contains the event-ended
                // text. Other failures go only through errEd, and the page stays open.
                if (it.message.indexOf("活动已结束", 0, false) > -1) {
                    liveDatas?.post("homeActInfoErr", 1)
                }
            }
            .onSuccess {
                toast("领取成功")
                liveDatas?.post("homeActInfo", it.data)
            }
    }

    /**
     * 获取特定活动
     */
    fun getSpecial(type: Int) {
        val param: MutableMap<String, String?> = HashMap()
        param["type"] = "$type"
        request(Constance.HOME_SPEC_GET_URL).bean(HomeSpInfoData::class.java)
            .post(param)
            .onSuccess { liveDatas?.post("homeSpecInfo", it.data) }
    }

    /**
     * 获取定制活动
     */
    fun getHomeSpList(params: Map<String, String?>) {
        request(Constance.HOME_SPEC_GOODS_LIST_URL).bean(HomeSpecialListData::class.java)
            .post(params)
            .onSuccess {
                liveDatas?.post("homeSpecList", it.data)
            }
    }
}
