/*
 * Callback for GdApi: the raw body string on success, a code and message on failure.
 */
package com.valvanor.fjjhclient.net

interface GdApiListener
{
    fun onNext(data: String)

    fun onFail(code: Int, mesg: String?)
}
