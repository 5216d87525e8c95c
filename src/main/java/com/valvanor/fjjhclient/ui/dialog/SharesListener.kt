/*
 * Callback ShareDialog uses to report a share outcome as stat, type and info.
 */
package com.valvanor.fjjhclient.ui.dialog

//分享回调
interface SharesListener {
    fun shareBack(stat: Int, type: Int, info: String)
}
