/*
 * Parses payStr as a JSON object into a map, posts it to CUSTOM_PAY_URL and, on success, publishes
 * the response data to liveDatas under the key "payParam".
 */
package com.valvanor.fjjhclient.ui.pay

import android.app.Application

import com.alibaba.fastjson.JSON
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.net.BaseViewModel

class PayViewModel(context: Application) : BaseViewModel(context) {

    fun getPayParam(type:Int,payStr:String) {
        val param = JSON.parseObject<HashMap<*, *>>(
            payStr,
            HashMap::class.java
        )
        request(Constance.CUSTOM_PAY_URL)
            .bean(Map::class.java)
            .post(param)
            .onSuccess {
                liveDatas?.post("payParam",it.data)
            }
    }

}
