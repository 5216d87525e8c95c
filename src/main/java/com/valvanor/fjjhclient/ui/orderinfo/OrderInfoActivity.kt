/*
 * Hosts an order detail screen whose fragment is chosen by the "orderType" extra, and builds share
 * data for group orders. toOrderInfo starts it with type and number extras, and getFragment reads
 * the type back to pick the fragment. setShareData stores a web share payload, which
 * getShareParams later turns into share data only when the payload was set and the group fragment
 * reports a goods name.
 */
package com.valvanor.fjjhclient.ui.orderinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.untils.ShareWebData

class OrderInfoActivity:CustomActivity() {

    private var orderType = 0
    private var shareWebData: ShareWebData? = null

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("订单详情")
        setBarLineVis(View.GONE)
        setTitileColor(R.color.app_main_white)
        setBarBgColor("#F8421D")
        setBackRes(R.mipmap.white_back_icon)

    }

    override fun getFragment(): BaseFragment? {
            // A missing extra yields 0, which matches neither constant, so no fragment is
            // returned; 1 gives the custom fragment and 2 the group fragment.
            orderType = intent.getIntExtra("orderType",0)
            return when(orderType){
                OrderTypes.CUSTOM_TYPE-> CustomOrderInfoFragment()
                OrderTypes.GROUP_TYPE->GroupOrderInfoFragment()
                else->null
            }
        }

    companion object{
        /**
         * The keys must match the "orderType" read in getFragment; a null context skips
         * startActivity through the safe call.
         */
        fun toOrderInfo(context: Context?, orderType:Int,orderNo:String){
            val intent = Intent(context,OrderInfoActivity::class.java)
            intent.putExtra("orderType",orderType)
            intent.putExtra("orderNo",orderNo)
            context?.startActivity(intent)
        }

    }

    /**
     * Returns null unless setShareData supplied a payload and the group fragment's goods name is
     * non-empty. The target path carries groupBuyId, activityId and isShare=1, and targetUrl is
     * set on the payload's shareData even when null is then returned.
     */
    override fun getShareParams(): ShareData? {
            var data: ShareData? = null
            if(shareWebData!=null){
                val groupBuyId = (frag as GroupOrderInfoFragment).groupBuyId
                val groupBuyActivityId = (frag as GroupOrderInfoFragment).groupBuyActivityId
                val shareData = shareWebData!!.shareData
                shareData?.targetUrl = "/pages/spellWine/spellnviteFriend/spellnviteFriend?groupBuyId=$groupBuyId&activityId=$groupBuyActivityId&isShare=1"
                val groupBuyGoodsName = (frag as GroupOrderInfoFragment).groupBuyGoodsName

                // Share data is only returned when a goods name is available
                if(!groupBuyGoodsName.isNullOrEmpty()){
                    shareData?.summary = "我买了${groupBuyGoodsName}，性价比超高，你也快来下单吧！"
                    data = shareData
                }
            }
            return data

        }

    /**
     * Until this is called with a non-null value, getShareParams returns null.
     */
    override fun setShareData(shareData: ShareWebData?) {
        shareWebData = shareData
    }

    override fun isNeedWedShare(): Boolean = true

    override fun isShare(): Boolean = true
}
