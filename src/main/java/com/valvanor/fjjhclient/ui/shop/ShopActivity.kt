/*
 * Hosts ShopFragment as a full-screen shop page with the base title bar hidden, and prepares
 * sharing for it. On creation it asks the base class for share info, keyed by the "shopId" extra.
 * The ShareWebData later stored through setShareData is turned on demand into a ShareData pointing
 * at this shop's page. A close-business dialog can end the activity.
 */
package com.valvanor.fjjhclient.ui.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.ui.dialog.CloseBusinessDialog
import com.valvanor.fjjhclient.untils.ShareWebData

class ShopActivity : CustomActivity() {

    companion object {
        /**
         * Starts ShopActivity with the extras "shopId" and "isBeverage". A null context makes it a
         * no-op; code here reads a missing shopId as 0.
         */
        fun toShop(context: Context?, shopId: Long, isBeverage: Int) {
            context ?: return
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("isBeverage", isBeverage)
            context?.startActivity(intent)
        }
    }
    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        getShopShareInfo()
    }

    override fun getFragment(): BaseFragment {
        return ShopFragment()
    }

    private var shareWebData: ShareWebData? = null

    override fun defaultSetting() {
        findViewById<LinearLayout>(R.id.base_title_bar).visibility = View.GONE
        findViewById<View>(R.id.base_title_line).visibility = View.GONE
    }

    private fun getShopShareInfo() {
        val params: MutableMap<String, String> = HashMap()
        // A missing intent or extra sends vendorId "0". The value 2 passed below is handed to the
        // base class unchanged.
        val shopId = this.intent?.getLongExtra("shopId", 0L) ?: 0L
        params["vendorId"] = shopId.toString()
        getShareInfo(2, params)
    }

    /**
     * Returns null until setShareData has stored data and the fragment reports a non-empty shop
     * name. Otherwise it fills the stored ShareData in place: shopId 15 gives targetUrl
     * "/pages/shopInfo/shopInfo?id=15", and the shop name becomes the summary.
     */
    override fun getShareParams(): ShareData? {
        shareWebData?.let { share->
            val shareData = share.shareData
            val shopId = this.intent?.getLongExtra("shopId", 0L) ?: 0L
            shareData?.targetUrl = "/pages/shopInfo/shopInfo?id=${shopId}"
            // The cast relies on frag being the ShopFragment created by getFragment.
            val shopname = (frag as ShopFragment).getShopName()
            if (!shopname.isNullOrEmpty()) {
                shareData?.summary = shopname
                return shareData
            }
        }
        return null
    }

    override fun setShareData(data: ShareWebData?) {
        shareWebData = data
    }

    fun showCloseBusinessDiglog() {
        // Declared before the dialog is built so the listener can refer to it. close clears that
        // reference and finishes the activity whatever type is passed.
        var closeDalog: CloseBusinessDialog? = null
        closeDalog = CloseBusinessDialog(this, object : CloseBusinessDialog.CloseBusinessListener {
            override fun close(type: Int) {
                closeDalog?.let {
                    closeDalog = null
                }
                finish()
            }
        })
        closeDalog?.show()
    }

    override fun isNeedWedShare(): Boolean {
        return true
    }

    override fun isShare(): Boolean {
        return true
    }
}
