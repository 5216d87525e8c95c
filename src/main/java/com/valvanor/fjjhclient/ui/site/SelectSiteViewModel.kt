/*
 * Loads city and country lists for site selection and keeps saved search addresses, posting each
 * result to observers through liveDatas under a fixed key: cityList, searchList, queryList or
 * queryInputList. When a network call fails, an empty ArrayList is posted under the same key as a
 * success would use, so observers get a list in both cases. Only the full city list shows a
 * loading dialog.
 */
package com.valvanor.fjjhclient.ui.site

import android.app.Application
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.greendao.manager.AddressHelper
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.CountryItemData
import com.valvanor.fjjhclient.data.SiteItemData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.lzy.okgo.OkGo

class SelectSiteViewModel(context: Application) :
    BaseViewModel(context) {
    /**
     * 获取城市列表
     */
    fun getCitylist() {
        // This is the only request here that shows the loading dialog, and onEnd dismisses it
        // after the call.
        request(Constance.CITY_LIST_URL).list(
            SiteItemData::class.java
        ).get()
            .onStart { showDialog() }
            .onFail { liveDatas?.post("cityList", ArrayList<Any>()) }
            .onSuccess {
                liveDatas?.post("cityList", it.data)
            }
            .onEnd {   dissDialog() }
    }

    /**
     * 获取历史搜索地址
     */
    fun getSearchList() {
        val list = AddressHelper.getInstance().getAddressList(0L)
        liveDatas?.post("searchList", list)
    }

    /**
     * 保存历史搜索地址
     */
    fun upDataHisAddress(item: AddressHisData) {
        AddressHelper.getInstance().upDataAddress(0L, item, 9)
    }

    /**
     * 获取查询的城市列表
     */
    fun getQueryCityList(cityCode: String) {
        val map = HashMap<String, Any>()
        map["Code"] = cityCode
        // The code is sent as the Code query parameter of a GET, with no loading dialog.
        request(Constance.QUERY_CITY_URL).list(CountryItemData::class.java).get(map)
            .onFail { liveDatas?.post("queryList", ArrayList<Any>()) }
            .onSuccess {
                liveDatas?.post("queryList", it.data)
            }
    }

    /**
     * 查询中文本输入之后返回的国家列表
     */
    fun searchListBy(keyWord: String) {
        // Any OkGo request tagged with this URL is cancelled before each new keyword is sent, so
        // typing quickly sends one request per keyword without letting the earlier ones pile up
        // under that tag.
        OkGo.getInstance().cancelTag(Constance.QUERY_CITY_BYINPUT_URL)
        val map = HashMap<String, Any>()
        // The keyword goes in the PinYin field of a POST body, and results arrive under
        // queryInputList, apart from the queryList results of getQueryCityList.
        map["PinYin"] = keyWord
        request(Constance.QUERY_CITY_BYINPUT_URL)
            .list(
                CountryItemData::class.java
            ).post(map)
            .onFail { liveDatas?.post("queryInputList", ArrayList<Any>()) }
            .onSuccess {
                liveDatas?.post("queryInputList", it.data)
            }
    }
}
