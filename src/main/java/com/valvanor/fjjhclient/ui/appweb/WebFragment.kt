/*
 * Web fragment that loads the URL from its WebData arguments and exposes an AppWebPageJs object to
 * page scripts as appCall, while dealurl does nothing.
 */
package com.valvanor.fjjhclient.ui.appweb

import android.webkit.WebView
import com.valvanor.fjjhclient.base.BaseWebFragment
import com.valvanor.fjjhclient.data.WebData
import com.valvanor.fjjhclient.untils.AppUntil

/**
 * 支持链接
 */
class WebFragment:BaseWebFragment(){
    private var params :WebData?=null
    private var viewModel: WebViewModel?=null

    override fun dealurl(url: String, url_para: MutableMap<String, String>?) {

    }

    override fun showWeb(wv: WebView) {
        // A missing params or allUrl falls back to an empty string instead of failing.
        var base= params?.allUrl?:""
        wv.addJavascriptInterface(AppWebPageJs(), "appCall")//与js交互
        wv.loadUrl(base)
    }
    override fun initView() {
        // The cast throws if the arguments hold no "params" entry.
        params = arguments?.getSerializable("params") as WebData
        viewModel = AppUntil.obtainViewModel(this, WebViewModel::class.java)
        super.initView()
    }
}
