package com.valvanor.fjjhclient.ui.driving

import android.app.Application

import com.alibaba.fastjson.JSON
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.GdSearchItem
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.net.GdApi
import com.valvanor.fjjhclient.net.GdApiListener

import org.json.JSONObject

class DrivingViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Observers of "submitResult" get the response data. The progress dialog stays up from start
     * until the request ends.
     */
    fun sendDJSubmit(param: Map<String, String>) {
        request(Constance.DJ_SUBMIT_URL).bean(String::class.java).post(param).onSuccess {
            liveDatas?.post("submitResult", it.data)
        }.onStart {
            showDialog()
        }.onEnd {
            dissDialog()
        }
    }

    fun getGdSearchList(keyWords: String) {
        val map = HashMap<String, String>()
        map["output"] = "json"
        map["key"] = "YOUR_AMAP_API_KEY"
        map["keywords"] = keyWords
        GdApi(Constance.GD_SEARCH_LIST_URL, object : GdApiListener {
            override fun onNext(data: String) {
                var jsons = JSONObject(data)
                // Only status "1" is read as success. Every other status, and every failure, posts
                // an empty list, so observers always get some result.
                if (jsons.optString("status") == "1") {
                    val list = JSON.parseArray(jsons.optString("tips"), GdSearchItem::class.java)
                    liveDatas?.post("searchResult", list)
                } else {
                    liveDatas?.post("searchResult", ArrayList<GdSearchItem>())
                }
            }

            override fun onFail(code: Int, mesg: String?) {
                liveDatas?.post("searchResult", ArrayList<GdSearchItem>())
            }
        }).get(map)
    }


}
