/*
 * Fetches the home screen's data from the server and posts each result to liveDatas under a string
 * key, which observers use to tell the results apart. Each method builds its own parameters, picks
 * list or bean parsing and GET, POST or JSON POST, and then posts the result on success. Some
 * methods also post a fallback value on failure, so their observers get a value either way. No
 * method returns anything, and if liveDatas is null nothing is posted.
 */
package com.valvanor.fjjhclient.ui.main

import android.app.Application
import com.alibaba.fastjson.JSON
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.BannerData
import com.valvanor.fjjhclient.data.HomeBtItemData
import com.valvanor.fjjhclient.data.HomeCouponData
import com.valvanor.fjjhclient.data.HomeFunctData
import com.valvanor.fjjhclient.data.HomeSpeGoodsData
import com.valvanor.fjjhclient.data.HomeSpecialData
import com.valvanor.fjjhclient.data.HomeSpesData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.net.Result
import org.json.JSONObject

class MainViewModel(context: Application) : BaseViewModel(context) {
    /**
     * 首页轮播
     */
    fun getHomeBannerInfo(CityCode: String) {
        val map = hashMapOf<String, String>()
        // The key is "CityCode" with a capital C, while getHomeAreaCount sends "cityCode", so keep
        // each spelling as it is sent.
        map["CityCode"] = CityCode
        request(Constance.HOME_BANNER_URL).list(BannerData::class.java)
            .get(map).onSuccess { net: Result<List<BannerData>> ->
                liveDatas?.post("homeBanner", net.data)
            }
    }

    fun getHomeFunctInfo() {
        // Takes no parameters, and the whole list is posted under "funData".
        request(Constance.HOME_FUNCTION_URL).list(HomeFunctData::class.java).get()
            .onSuccess { net: Result<List<HomeFunctData>> ->
                liveDatas?.post("funData", net.data)
            }
    }

    /**
     * 获取城市便民数量
     */
    fun getHomeAreaCount(cityCode: String) {
        val map = HashMap<String, String>()
        map["cityCode"] = cityCode
        request(Constance.HOME_AREA_COUNT_URL).bean(String::class.java)
            .get(map).onSuccess { net: Result<String> ->
                val `object` = JSONObject(net.data)
                val cout = `object`.optInt("areaManagerCount", 0)
                liveDatas?.post("areaCount", cout)
            }
            .onFail { _: Result<String> ->
                liveDatas?.post("areaCount",0)
            }
    }

    /**
     * 首页底部功能列表查询
     */
    fun getHomeBtList(param: Map<String, String>) {
        request(Constance.HOME_BOTTOM_LIST_URL).list(
            HomeBtItemData::class.java
        ).get(param).onSuccess {
            // Unlike the other callbacks, this posts the whole Result rather than it.data, so
            // observers of "homeBtList" receive the wrapper.
            liveDatas?.post("homeBtList", it)
        }
    }

    /**
     * 首页优惠卷接口
     */
    fun getCouponInfo() {
        request(Constance.HOME_COUPON_URL).bean(
            HomeCouponData::class.java
        ).post().onSuccess {
            // The failure branch is empty, so "homeCoupon" receives no value when the request
            // fails.
            liveDatas?.post("homeCoupon", it.data)
        }
            .onFail {

            }
    }


    fun getFirstLocation(latitude: Double, longitude: Double) {
        val map = hashMapOf<String, Any>()
        map["longitude"] = longitude
        map["latitude"] = latitude
        // The coordinates are serialized into one JSON string and sent as a JSON body, not as the
        // string map used elsewhere.
        val pStr = JSON.toJSONString(map)
        val net = request(Constance.HOME_ADDRESS_URL).bean(AddressHisData::class.java)
        net.postJson(pStr)
            .onSuccess {
                liveDatas?.post("locations", it.data)
            }
            .onFail {
                // On failure an empty AddressHisData is posted, so observers of "locations" still
                // get a value.
                liveDatas?.post("locations", AddressHisData())
            }
    }

    /**
     * 根据type 查询活动类型
     */
    fun getSpecial(type: Int) {
        val map = hashMapOf<String, String>()
        map["type"] = "$type"
        // The posted key includes type, so type 2 posts under "homeAct_2" and results for several
        // types do not overwrite each other.
        request(Constance.HOME_ACT_URL).bean(HomeSpecialData::class.java)
            .post(map).onSuccess { net: Result<HomeSpecialData> ->
                liveDatas?.post("homeAct_$type", net.data)
            }
    }

    fun specialGoodsList(cityCode: String) {
        val params = HashMap<String, String>()
        params["specialType"] = "1"
        params["pageIndex"] = "1"
        // Requests only the first page, six items, of special type "1".
        params["pageSize"] = "6"
        params["cityCode"] = cityCode
        request(Constance.HOME_SPECAIL_URL).bean(HomeSpesData::class.java)
            .post(params)
            .onSuccess {
                // A null list becomes an empty list, and failure also posts an empty list, so both
                // branches give observers a list.
                val list = if (it.data.list == null) ArrayList() else it.data.list
                liveDatas?.post("homeSpGoods", list)
            }
            .onFail {
                liveDatas?.post("homeSpGoods", ArrayList<HomeSpeGoodsData>())
            }
    }

    /**
     * 首页底部功能图标点击
     */
    fun recordImageNumber(id: String) {
        val map = HashMap<String, String>()
        map["Id"] = id
        // Both callbacks are empty, so the outcome of this click record is discarded.
        request(Constance.HOME_IMAGE_CLICK_URL).bean(String::class.java)
            .get(map).onSuccess {
            }
            .onFail {
            }
    }

}
