/*
 * Wraps one OkGo request whose JSON body is parsed into Result<T> and delivered through
 * replaceable handler lambdas. Callers choose the payload shape with bean or list, may replace the
 * start, success, fail, end and token handlers, then send with get, post or postJson, which attach
 * the saved token as an access_token header and tag the request with the URL. bean and list must
 * come before sending, because convertResponse reads types only when the response arrives. OkGo
 * then calls onStart, convertResponse, onSuccess or onError, and onFinish on this same object.
 */
package com.valvanor.fjjhclient.net

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.valvanor.applib.until.SpUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.request.base.Request
import java.lang.reflect.Type
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap

class ApiNet<T> @JvmOverloads constructor(var url: String /* 接口地址 */, private var listener: ApiListener? = null /* 请求过程监听器 */) : AbsCallback<Result<T>>() {
    override fun onStart(request: Request<Result<T>, out Request<Any, Request<*, *>>>?) {
        start(url)
    }

    /**
     * Each default handler forwards to the listener and does nothing when the listener is null;
     * the builder methods at the end replace them.
     */
    var start: (Any) -> Unit = {
        listener?.onStart(it)
    }

    var success: (Result<T>) -> Unit = {
        listener?.onNext(it)
    }

    var end: (Any) -> Unit = {
        listener?.onFinish(it)
    }

    var  fail: (Result<T>) -> Unit = {
        listener?.onFail(it)
    }
    var  token: (Any) -> Unit = {
        listener?.onToken(it)
    }

    /**
     * Lists the outer type first and the innermost type argument last; buildType nests them from
     * the right.
     */
    private var types: Array<Type> = arrayOf(Result::class.java, String::class.java) /*存放自定义json解析类型*/
    //默认以String类型解析数据
    init {
        types = arrayOf(Result::class.java, String::class.java)
    }

    //以单一类型解析数据
    fun <R> bean(clazz: Class<R>): ApiNet<R> {
        // Yields Result<R>, so the payload is parsed as clazz.
        types = arrayOf(Result::class.java, clazz)
        // Unchecked cast of the same object; only the parse type changes, not the request or its
        // handlers.
        return this as ApiNet<R>;
    }

    //以列表类型解析数据
    fun <R> list(clazz: Class<R>): ApiNet<List<R>> {
        // Yields Result<MutableList<R>>, parsed as a list of clazz.
        types = arrayOf(Result::class.java, MutableList::class.java, clazz)
        return this as ApiNet<List<R>>;
    }

    /**
     * 使用post请求方式
     */
    fun post(params: Map<*, *> = HashMap<String, String>() /* post请求参数*/): ApiNet<T> {
        // The token is read from SpUtils under the key token when the request is sent, with an
        // empty string if none is stored.
        OkGo.post<Result<T>>(url).headers("access_token", SpUtils.decodeString("token", "")).params(params).tag(url).execute(this)
        return this;
    }

    fun postJson(params: String="" /* post请求参数*/): ApiNet<T> {
        OkGo.post<Result<T>>(url).upJson(params).tag(url).headers("access_token", SpUtils.decodeString("token", "")).execute(this)
        return this;
    }

    /**
     * 使用get请求方式
     */
    fun get(params: Map<*, *> = HashMap<String, String>() /* get请求参数*/): ApiNet<T> {
        OkGo.get<Result<T>>(url).headers("access_token", SpUtils.decodeString("token", "")).params(params).tag(url).execute(this)
        return this;
    }

    /**
     * Runs before onSuccess; any read or parse exception is caught here and becomes a Result built
     * with false and code -2, so it reaches the fail or token path rather than onError.
     */
    override fun convertResponse(response: okhttp3.Response): Result<T> {
        try {
            val body = response.body()?.string()
            val type = buildType(types)
            return JSON.parseObject<Result<T>>(body,type)
        } catch (e: Exception) {
            Log.i("json",e.message)
            return Result(false, "解析数据异常", "-2", null)
        }
    }

    /**
     * 构建自定义json解析类型
     */
    private fun buildType(types: Array<Type>?): Type? {
        var resultType: Type? = null
        if (types != null && types.isNotEmpty()) {
            // Walks from the last type down to the second, each time wrapping the result so far in
            // the type before it. For [Result, MutableList, Foo]: i=2 gives MutableList<Foo>, then
            // i=1 gives Result<MutableList<Foo>>. With fewer than two types the loop never runs
            // and null is returned.
            for (i in types.size - 1 downTo 1) {
                if (resultType == null) {
                    resultType = ParameterizedTypeImpl(arrayOf(types[i]), null, types[i - 1])
                } else {
                    resultType = ParameterizedTypeImpl(arrayOf(resultType), null, types[i - 1])
                }
            }
        }
        return resultType
    }

    override fun onSuccess(response: com.lzy.okgo.model.Response<Result<T>>?) {
        if (response != null) {
            // Stamps the request URL on the body so the handlers can tell which call answered.
            response.body().url = url
            if (response.body().success) {
                success(response.body())
            } else {
                // Status -100 is routed to the token handler, which receives only the URL; every
                // other non-success result goes to fail.
                if (Integer.parseInt(response.body().status) == -100 ) {
                    token(url)
                }else{
                    fail(response.body())
                }
            }
        }
    }

    override fun onError(response: com.lzy.okgo.model.Response<Result<T>>) {
        val e = response.exception
        var errorMessage = "请求数据异常"
        // Maps the exception to a code: timeout and unknown host give -5, other socket errors -6,
        // anything else the default -7.
        var status = -7
        if (e is SocketTimeoutException) {
            errorMessage = "请求数据超时"
            status = -5
        } else if (e is SocketException) {
            errorMessage = "请求服务器异常"
            status = -6
        } else if (e is UnknownHostException) {
            errorMessage = "请求数据超时"
            status = -5
        }
        val result = Result<T>(false, errorMessage, "$status", null)
        result.url = url
        fail(result)
    }

    /**
     * Returns the text before the first question mark, or the whole URL when there is none.
     */
    private fun getUrl(url: String): String {
        if (url.indexOf("?") != -1) {
            return url.substring(0, url.indexOf("?"))
        } else {
            return url
        }
    }

    /**
     * Passes the URL to end, just as onStart passes it to start.
     */
    override fun onFinish() {
        end(url)
    }

    /**
     * Each setter replaces one handler and returns this so the calls can be chained before get,
     * post or postJson.
     */
    fun onStart(start: (Any) -> Unit): ApiNet<T> {
        this.start = start
        return this
    }

    fun onSuccess(success: (Result<T>) -> Unit): ApiNet<T> {
        this.success = success
        return this
    }

    fun onFail(fail: (Result<T>) -> Unit): ApiNet<T> {
        this.fail = fail
        return this
    }

    fun onEnd(end: (Any) -> Unit): ApiNet<T> {
        this.end = end
        return this
    }

    fun onToken(token: (Any) -> Unit): ApiNet<T> {
        this.token = token
        return this
    }

}
