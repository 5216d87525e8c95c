/*
 * Reports an operation's outcome: untyped success data, or module, code and message.
 */
package com.valvanor.fjjhclient.chat.utils

interface ImCallBack {
    fun onSuccess(data: Any?)
    fun onError(module: String?, errCode: Int, errMsg: String?)
}
