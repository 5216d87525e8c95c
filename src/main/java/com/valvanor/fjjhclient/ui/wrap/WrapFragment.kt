/*
 * Web fragment that opens the site at the configured base URL and handles no intercepted URLs
 * itself.
 */
package com.valvanor.fjjhclient.ui.wrap

import android.webkit.WebView
import com.valvanor.fjjhclient.base.BaseWebFragment
import com.valvanor.fjjhclient.constance.Constance

/**
 * 网页壳：加载商城的 H5 站点
 */
class WrapFragment : BaseWebFragment() {

    override fun showWeb(wv: WebView) {
        // Appending a slash requests the site root of baseUrl.
        wv.loadUrl(Constance.baseUrl + "/")
    }

    /**
     * Left empty, so URLs passed here trigger no native action.
     */
    override fun dealurl(url: String, url_para: Map<String, String>?) {
    }
}
