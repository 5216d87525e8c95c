/*
 * Fetches share details for one kind of content. getShareCommon maps type codes 1 to 6 to endpoint
 * paths and prefixes the base URL. It sends params through ApiNet and passes the parsed data, or
 * null on failure, to the listener. onDestroy clears the listener, so a response that arrives
 * later is ignored.
 */
package com.valvanor.fjjhclient.untils

import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.net.ApiNet

class ShareService(private var listener: ShareSerListener?){

    fun getShareCommon(type: Int, params: Map<String, String>){
        var url = ""
        //goods，vendor，promotion，group，timeline，discover
        when(type){
            1 -> { url = "/shareinfo/goods" }
            2 -> { url = "/shareinfo/vendor" }
            3 -> { url = "/shareinfo/promotion" }
            4 -> { url = "/shareinfo/group" }
            5 -> { url = "/shareinfo/timeline" }
            6 -> { url = "/shareinfo/discover" }
        }
        // Any other type leaves url empty, so no request is made and the listener is never called.
        if(url.isNotEmpty()){
            url = Constance.baseUrl + url
            ApiNet<Any>(url).bean(ShareWebData::class.java)
                .onSuccess {
                    listener?.setShareData(it.data)
                }
                .onFail {
                    listener?.setShareData(null)
                }.get(params)
        }

    }

    fun onDestroy(){
        listener = null
    }
}
