/*
 * Receives share data from ShareService, or null when the request fails.
 */
package com.valvanor.fjjhclient.untils

interface ShareSerListener{
    fun setShareData(data:ShareWebData?)
}
