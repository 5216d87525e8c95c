/*
 * Fetches shop introduction data and posts each result into the base class's keyed live data,
 * where the fragments observe it by key: "shopInfo", "shopPhoto" plus a position, "evaList" and
 * "overAllList". Photos and panorama entries share one URL and differ only by type code and page
 * size. Evaluations are sent as a JSON body, and the other requests as GET parameters.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.app.Application
import com.alibaba.fastjson.JSON
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.ShopEvaItem
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.data.ShopOverallData
import com.valvanor.fjjhclient.data.ShopPhotoData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.untils.AppUntil

/**
 * @Package com.valvanor.fjjhclient.ui.introduce
 */
class ShopIntroduceViewModel(context: Application) : BaseViewModel(context) {


    /**
     * Uses the logged-in endpoint unless AppUntil.isStrNull holds for the stored token, which
     * defaults to "" when none is saved. Only the data part of the response is posted.
     */
    fun getShopInfo(shopId: String) {
        val token = SpUtils.decodeString("token", "")
        val netUrl = if (!AppUntil.isStrNull(token)) {
            Constance.SHOP_LOGIN_INFO_URL
        } else {
            Constance.SHOP_NOTLOGIN_INFO_URL
        }

        val paMap = HashMap<String, String>()
        paMap["vendorId"] = shopId

        request(netUrl)
            .bean(ShopInfoData::class.java)
            .get(paMap)
            .onSuccess {
                liveDatas?.post("shopInfo", it.data)
            }
    }

    /**
     * 根据类型获取图片
     */
    fun getPhotoList(position: Int, typeCode: String, shopId: Long) {

        // Asks only for page 1, with up to 30 photos. On failure an empty list is posted instead.
        // The key carries the position, so position 1 gives "shopPhoto1" and lists for different
        // positions stay apart.
        val paMap = HashMap<String, String>()
        paMap["TypeCode"] = typeCode
        paMap["pageIndex"] = "1"
        paMap["pageSize"] = "30"
        paMap["ForeignKey"] = shopId.toString()

        request(Constance.SHOP_INTRO_PHOTO_URL)
            .list(ShopPhotoData::class.java)
            .get(paMap)
            .onSuccess {
                liveDatas?.post("shopPhoto$position", it.data)
            }
            .onFail {
                liveDatas?.post("shopPhoto$position",ArrayList<ShopPhotoData>())
            }
    }

    /**
     * 获取商户评价
     */
    fun getEvaList(pageIndex: Int, pagerCount: Int, shopId: Long) {

        // The numbers are turned into strings before fastjson serializes the map, so page 2 with
        // size 10 sends pageIndex "2" and pageSize "10".
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString() + ""
        map["pageSize"] = pagerCount.toString() + ""
        map["vendorId"] = shopId.toString()
        val jsonStr = JSON.toJSONString(map)

        request(Constance.SHOP_INTRO_EVA_URL)
            .list(ShopEvaItem::class.java)
            .postJson(jsonStr)
            .onSuccess {
                liveDatas?.post("evaList", it)
            }
            .onFail {
                liveDatas?.post("evaList", it)
            }
    }

    /**
     * 全景
     */
    fun getShopOverAll(shopId: Long, type: String) {
        // Asks for a single item of the given type. Only success posts anything, so observers of
        // "overAllList" receive nothing when the request fails.
        val paMap = HashMap<String, String>()
        paMap["pageIndex"] = "1"
        paMap["pageSize"] = "1"
        paMap["ForeignKey"] = shopId.toString()
        paMap["TypeCode"] = type

        request(Constance.SHOP_INTRO_PHOTO_URL)
            .list(ShopOverallData::class.java)
            .get(paMap)
            .onSuccess {
                liveDatas?.post("overAllList", it)
            }
    }


}
