/*
 * Hosts the product detail screen and drives its sharing. The companion's toGoods packs shop,
 * goods, display type and promotion extras into an Intent. getFragment reads those extras back to
 * choose which fragment to show. On creation, the activity builds a share-info request whose type
 * number and parameters depend on the display type and promotion flag. The share data later stored
 * through setShareData is turned by getShareParams into a page path plus a summary taken from the
 * hosted fragment.
 */
package com.valvanor.fjjhclient.ui.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.ui.dialog.CloseBusinessDialog
import com.valvanor.fjjhclient.ui.purchase.PurchasesGoodsFragment
import com.valvanor.fjjhclient.untils.ShareWebData

class GoodsInfoActivity : CustomActivity() {

    companion object {
        fun toGoods(
            context: Context?,
            shopId: Long,
            goodsId: Long,
            goodsShowType: Int
        ) {
            // Uses no promotion and an empty promotion id, so a normal product opened this way
            // takes the vendorId/goodsId branch in getGoodsShareInfo.
            toGoods(context, shopId, goodsId, goodsShowType, 0, "")
        }

        /**
         * @param goodsShowType 1:普通商品 其他：拼拼商品
         * @param activeMarket 活动类型(0=没活动，1=有活动)
         * @param promotioninfoid 活动ID
         */
        fun toGoods(
            context: Context?,
            shopId: Long,
            goodsId: Long,
            goodsShowType: Int,
            activeMarket: Int,
            promotioninfoid: String
        ) {
            val intent = Intent(context, GoodsInfoActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("shopId", shopId)
            intent.putExtra("goodsShowType", goodsShowType)
            intent.putExtra("activeMarket", activeMarket)
            intent.putExtra("promotioninfoid", promotioninfoid)
            context?.startActivity(intent)
        }
    }

    override fun getFragment(): BaseFragment {
        // A missing extra counts as 1, so the plain GoodsInfoFragment is the default.
        val type = intent?.getIntExtra("goodsShowType", 1) ?: 1
        return if (type == 1) {
            GoodsInfoFragment()
        } else {
            PurchasesGoodsFragment()
        }
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("商品详情")
        setRightVis(View.VISIBLE)
        getGoodsShareInfo()
    }

    private fun getGoodsShareInfo() {

        val type = intent?.getIntExtra("goodsShowType", 1) ?: 1
        // Request types: 1 for a normal product, 3 for a normal product with an active promotion
        // (sends only promotionInfoId), and 4 for any other display type (sends goodsId as
        // groupBuyId); e.g. showType 1 with activeMarket 1 gives 3.
        var iType = 1
        val params = HashMap<String, String>()
        if (type == 1) {
            if (intent?.getIntExtra("activeMarket", 0) ?: 0 == 1) {
                iType = 3
                val promotionInfoId = intent?.getStringExtra("promotioninfoid") ?: ""
                params.put("promotionInfoId", promotionInfoId)
            } else {
                val goodsID = intent?.getLongExtra("goodsId", 0) ?: 0
                val shopID = intent?.getLongExtra("shopId", 0) ?: 0
                params.put("vendorId", shopID.toString())
                params.put("goodsId", goodsID.toString())
            }
        } else {
            iType = 4
            val goodsID = intent?.getLongExtra("goodsId", 0) ?: 0
            params.put("groupBuyId", goodsID.toString())
        }


        getShareInfo(iType, params)
    }

    /**
     * Stays null until setShareData is called, and getShareParams returns null while it is null.
     */
    private var shareWebData: ShareWebData? = null

    /**
     * Returns null when no share data has been stored or the fragment's description is null or
     * empty. Otherwise it sets targetUrl and summary on the stored ShareData object and returns
     * it; e.g. type 1, shopId 5, goodsId 42 gives
     * "/pages/productDetail/productDetail?shopID=5&goodsId=42".
     */
    override fun getShareParams(): ShareData? {
        if (shareWebData != null) {
            val type = intent?.getIntExtra("goodsShowType", 1) ?: 1

            val goodsID = intent?.getLongExtra("goodsId", 0) ?: 0
            var shareData = shareWebData!!.shareData
            // This cast throws ClassCastException unless the fragment chosen in getFragment is a
            // BaseGoodsInfoFragment.
            var goodsFragment = frag as BaseGoodsInfoFragment
            val shareDesc = goodsFragment.getShareDesc()
            var path = ""
            if (type == 1) {
                val shopID = intent?.getLongExtra("shopId", 0) ?: 0
                path =
                    "/pages/productDetail/productDetail?shopID=" + shopID + "&goodsId=" + goodsID

            } else {
                path = "/pages/spellWine/spellGoodsDetail/spellGoodsDetail?groupBuyId=$goodsID"
            }
            shareData?.targetUrl = path
            if (!shareDesc.isNullOrEmpty()) {
                shareData?.summary = shareDesc
            } else {
                return null
            }
            return shareData
        } else {
            return null
        }
    }

    override fun setShareData(data: ShareWebData?) {
        shareWebData = data
    }

    /**
     * Closing the dialog, whatever type value it reports, drops the dialog reference and finishes
     * this activity.
     */
    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        closeDalog = CloseBusinessDialog(
            this,
            "商品下架中",
            "商品已下架，如有疑问请与店家联系咨询",
            object : CloseBusinessDialog.CloseBusinessListener {
                override fun close(type: Int) {
                    if (closeDalog != null) {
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
