/*
 * Holds one shop from the search results and derives its display text from the raw fields. It
 * works out whether to show the VIP mark, builds a brand line joined with "、", and returns
 * non-null coupon and tag lists. It also builds a distance label that may be prefixed with the
 * area name.
 */
package com.valvanor.fjjhclient.data

import android.text.TextUtils
import com.valvanor.fjjhclient.untils.PriceUntil
import java.io.Serializable

/**
 *  搜索商家的结果
 */
class SearchShopData : Serializable{
    /**
     * Only the exact value "N" hides the VIP mark; null or any other value shows it.
     */
    var auditStatus: String? = null
    var extendMessage:Int? = 0 // 是否显示区域 0-不显示，1-显示
    var quyuName:String? = null // 所属区域名称
    //是否显示VIP
    val isVipVisiable:Boolean
    get() = auditStatus!="N"
    var image: String? = null//对应的图片
    //商家名称
    var name: String? = null
    var id: String? = null
    //商家主营品牌
    var ppList: List<String>? = null
    val ppStr:String //展示的主营品牌字符串
    get() = if((ppList!=null) && (ppList!!.size>0)){
        "主营品牌："+TextUtils.join("、", ppList!!)
    } else "主营品牌：其他"
    //所有优惠券
    var couponList: List<SearchCouponData>? = null
    //优惠券列表，为空时返回空列表
    val coupons:List<SearchCouponData>
    get(){
        if(couponList==null){
            couponList=ArrayList<SearchCouponData>()
        }
        return couponList!!;
    }
    //标签
    var lstAdvantage: List<String>? = null//商家特色
    val tags:List<String>
    get(){
        if(lstAdvantage==null){
            lstAdvantage=ArrayList<String>()
        }
        return lstAdvantage!!
    }

    //距离
    var lujin:String?=null

    val disStr:String
    get(){
        var l:Double = lujin?.toDouble() ?: 0.0
        var s:String="${l}m"
        //超过1000米时显示为千米
        if(l>1000){
            s="${PriceUntil.disToStr(lujin ?: "0")}km"
        }
        return if(extendMessage==1){
            "$quyuName|$s"
        }else{
            s
        }
    }

}
