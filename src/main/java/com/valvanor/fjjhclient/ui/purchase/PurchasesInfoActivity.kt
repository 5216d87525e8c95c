/*
 * Hosts PurchasesInfoFragment as the group-buy detail screen and builds its share content.
 * toPurchase packs the ids into intent extras. On creation the activity requests share info for
 * the groupBuyId, and the result arrives through setShareData. getShareParams later combines that
 * result with the extras and the fragment's goods name into a share link and summary.
 */
package com.valvanor.fjjhclient.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.untils.ShareWebData

class PurchasesInfoActivity : CustomActivity() {

    companion object {
        /**
         * The extra keys here must match those read back in getPurShareInfo and getShareParams;
         * isShare defaults to 0.
         */
        fun toPurchase(context:Context?,groupBuyId:Long,activityId:String,personLimit: Int,isShare:Int = 0){
            context?.startActivity(Intent(context,PurchasesInfoActivity::class.java).also {
                it.putExtra("groupBuyId",groupBuyId)
                it.putExtra("activityId",activityId)
                it.putExtra("personLimit",personLimit)
                it.putExtra("isShare",isShare)
            })
        }
    }

    override fun getFragment(): BaseFragment {
        return PurchasesInfoFragment()
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("拼团详情")
        getPurShareInfo()
    }

    private fun getPurShareInfo() {
        // A missing extra reads as 1; 0 is used only when there is no intent.
        val groupBuyId = intent?.getLongExtra("groupBuyId",1L)?:0L
        getShareInfo(4, hashMapOf("groupBuyId" to groupBuyId.toString()))
    }

    override fun getShareParams(): ShareData? {
        if (shareWebData!= null) {
            val shareData = shareWebData!!.shareData
            val pid = intent?.getLongExtra("groupBuyId",1L)?: 0L
            val aid = intent?.getStringExtra("activityId")?:""
            // The link always carries isShare=1, whatever isShare value the screen was opened
            // with.
            val url = "/pages/spellWine/spellnviteFriend/spellnviteFriend?groupBuyId="+pid +"&activityId="+aid + "&isShare="+1
            shareData?.targetUrl = url
            // Returns null unless the fragment has a non-empty goods name, so no share data is
            // produced without it.
            val goodsName = (frag as PurchasesInfoFragment).groupBuyGoodsName
            if (!goodsName.isNullOrEmpty()) {
                val descb = "我买了"+goodsName+"，性价比超高，你也快来下单吧！"
                //描述
                shareData?.summary = descb
                return shareData
            }
            return null
        }else{
            return null
        }
    }

    /**
     * Set by setShareData; getShareParams returns null until it is set.
     */
    private var shareWebData: ShareWebData? = null
    override fun setShareData(data: ShareWebData?) {
        shareWebData = data
    }

    override fun isNeedWedShare(): Boolean {
        return true
    }

    override fun isShare(): Boolean {
        return true
    }
}
