package com.valvanor.fjjhclient.ui.goods

import android.text.TextUtils
import android.webkit.WebView

import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.BaseWebFragment

class GoodsInfoWebFragment : BaseWebFragment() {
    var descStr: String? = null

    fun setInfos(descStr: String?) {
        this.descStr = descStr
        // Rendering starts as soon as the description is set. This expects web to be ready by
        // then.
        showWeb(web)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goodsinfo_web
    }

    override fun onReceivedErrored(view: WebView?) {

    }

    override fun dealurl(url: String, url_para: Map<String, String>?) {

    }

    override fun onProgressChang(view: WebView?, newProgress: Int) {
    }

    override fun showWeb(wv: WebView) {
        val content = descStr ?: ""

        if (!TextUtils.isEmpty(content)) {
            val htmlUrl = ToolUntil.dealWebStr(content)
            // Loading is delayed 500 ms. Content is loaded from a string, not a URL, as UTF-8 text
            // that is not URL-decoded, so '#' and '%' in it stay as written.
            wv.postDelayed({ wv.loadDataWithBaseURL(null, htmlUrl, "text/html", "UTF-8", null) }, 500)
        }
    }
}
