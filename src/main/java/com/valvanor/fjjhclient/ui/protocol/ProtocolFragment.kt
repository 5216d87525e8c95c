/*
 * Loads a bundled HTML asset into the base class's WebView and hides the title bar once a page
 * finishes loading. The progress, error and URL callbacks do nothing.
 */
package com.valvanor.fjjhclient.ui.protocol

import android.webkit.WebView
import com.valvanor.fjjhclient.base.BaseWebFragment

class ProtocolFragment : BaseWebFragment() {

    override fun showWeb(wv: WebView) {
        wv.loadUrl("file:///android_asset/protocol.html")
    }

    override fun onProgressChang(view: WebView?, newProgress: Int) {
    }

    override fun pageFinished(view: WebView, url: String) {
        super.pageFinished(view, url)
        // Runs after the base handling, so the title bar is hidden last.
        notShowTitleBar(view)
    }

    override fun onReceivedErrored(view: WebView?) {

    }

    override fun dealurl(url: String, url_para: Map<String?, String?>?) {
    }

}
