/*
 * Feeds the address editing screen through named live-data keys. Results from the app's own API
 * are posted as they arrive, and reverse geocoding goes through GdApi to the regeo endpoint. regeo
 * is the shared step: it shows the dialog, requests JSON output for the location, parses the
 * regeocode object only when status is "1", copies the queried longitude and latitude onto the
 * address component, and passes the result or null back. getCuurentLocation and getRegeoInfo
 * differ only in how they fill the name and description before posting.
 */
package com.valvanor.fjjhclient.ui.address

import android.app.Application
import com.alibaba.fastjson.JSON
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.AddressComponent
import com.valvanor.fjjhclient.data.AddressCouponData
import com.valvanor.fjjhclient.data.GdSearchItem
import com.valvanor.fjjhclient.data.RegeoData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.net.GdApi
import com.valvanor.fjjhclient.net.GdApiListener
import org.json.JSONObject

/**
 * 新建收货地址：默认地址、保存地址、定位点的逆地址解析、周边地点搜索
 */
class NewEditAddViewModel(context: Application) : BaseViewModel(context) {

    /** 店铺下单时的默认收货地址 -> "addressResult" */
    fun getDefaultAddress(shopId: String, money: String) {
        val params = hashMapOf("vendorId" to shopId, "totalMoney" to money)
        // Posts only a non-null addressOne; otherwise observers of addressResult receive nothing.
        request(Constance.DEFALT_ADDRESS_URL).bean(AddressCouponData::class.java).get(params)
            .onSuccess { result -> result.data.addressOne?.let { liveDatas?.post("addressResult", it) } }
    }

    /** 保存地址，返回地址 id -> "saveResult" */
    fun newOrEditAddress(params: Map<String, String>) {
        // The dialog spans the request: it is shown on start and dismissed on end.
        request(Constance.SAVE_ADDRESS_URL).bean(String::class.java).post(params)
            .onStart { showDialog() }
            .onEnd { dissDialog() }
            .onSuccess { liveDatas?.post("saveResult", it.data) }
    }

    /** 定位点 "lng,lat" 的地址 -> "currentResult"，失败为 null */
    fun getCuurentLocation(pointLatLon: String) {
        regeo(pointLatLon) { regeo ->
            regeo?.addressComponent?.apply {
                // Prefers the name of the first aois entry and falls back to the full formatted
                // address.
                addressDesc = regeo.aois?.firstOrNull()?.name ?: regeo.formatted_address
            }
            // Posts null when the lookup failed or the reply had no component, so observers must
            // handle null.
            liveDatas?.post("currentResult", regeo?.addressComponent)
        }
    }

    /** 选中的地点 -> "regeoResult" */
    fun getRegeoInfo(name: String, location: String) {
        regeo(location) { regeo ->
            val component = regeo?.addressComponent ?: AddressComponent()
            component.addressName = name
            component.addressDesc = regeo?.formatted_address
            component.formatted_address = regeo?.formatted_address
            liveDatas?.post("regeoResult", component)
        }
    }

    /** 定位点周边的地点 -> "searchResult"，失败为空列表 */
    fun getGdSearchList(keyWords: String, longitude: String, latitude: String, city: String) =
        getGdSearchList(keyWords, "location" to "$longitude,$latitude", "city" to city)

    /** 逆地址解析，经纬度填入结果的 addressComponent */
    private fun regeo(location: String, back: (RegeoData?) -> Unit) {
        // Shown before the request; both callbacks dismiss it before calling back.
        showDialog()
        val map = hashMapOf("output" to "json", "key" to "YOUR_AMAP_API_KEY", "location" to location)
        GdApi(Constance.GD_REGEO_URL, object : GdApiListener {
            override fun onNext(data: String) {
                dissDialog()
                // A reply that is not JSON makes JSONObject throw before back is called.
                val json = JSONObject(data)
                // Any status other than "1" gives a null result.
                val regeo = if (json.optString("status") == "1") JSON.parseObject(json.optString("regeocode"), RegeoData::class.java) else null
                regeo?.addressComponent?.apply {
                    // Splits "lng,lat" at the first comma, so "120.1,30.2" sets longitude 120.1
                    // and latitude 30.2. Without a comma, both fields get the whole string.
                    longitude = location.substringBefore(",")
                    latitude = location.substringAfter(",")
                }
                back(regeo)
            }

            override fun onFail(code: Int, mesg: String?) {
                dissDialog()
                back(null)
            }
        }).get(map)
    }
}
