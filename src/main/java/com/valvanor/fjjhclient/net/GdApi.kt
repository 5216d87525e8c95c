/*
 * Sends a GET request to the given url through OkGo and acts as its own callback, reading the body
 * as a string and handing it to a GdApiListener. get() adds the params, tags the request with the
 * url and starts it asynchronously. Failures are mapped to a negative code and a message before
 * onFail is called.
 */
package com.valvanor.fjjhclient.net

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class GdApi(url: String, private var listener: GdApiListener?) : AbsCallback<String>() {
    var url: String

    init {
        this.url = url
    }

    operator fun get(params: Map<String, String> = HashMap()): GdApi {
        val get: GetRequest<String> = OkGo.get(url)
        get.params(params).tag(url)
        get.execute(this)
        return this
    }

    override fun onSuccess(response: Response<String>?) {
        if (response == null)
            return
        val string = response.body()
        listener?.onNext(string)
    }

    /**
     * Timeouts and unknown hosts give -5, other socket errors give -6, and any other exception
     * gives -7.
     */
    override fun onError(response: Response<String>) {
        val ex = response.exception
        var errCode = -7
        var mess = "请求数据异常"
        when (ex) {
            is SocketTimeoutException -> {
                errCode = -5
                mess = "请求数据超时"
            }
            is SocketException -> {
                errCode = -6
                mess = "请求服务器异常"
            }
            is UnknownHostException -> {
                errCode = -5
                mess = "请求数据超时"
            }
        }
        listener?.onFail(errCode, mess)
    }

    override fun convertResponse(response: okhttp3.Response): String {
        val body = response.body()
        return body!!.string()
    }
}
