/*
 * Callbacks that ApiNet forwards request start, success, finish, token and failure events to.
 */
package com.valvanor.fjjhclient.net

interface ApiListener {
    fun onStart(tag: Any)
    fun onNext(data: Result<*>)
    fun onFinish(tag: Any)
    fun onToken(tag: Any)
    fun onFail(data: Result<*>)
}
