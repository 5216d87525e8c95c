/*
 * Computes the figures shown when confirming an order for one shop's cart goods. These are the
 * checked-goods total, the activity subtotal, the deductions and the amount to pay, plus a display
 * sublist and a per-goods request list. String prices are parsed by PriceUntil. Callers set the
 * deductions (minusAmount, couponMoney, redpacketMoney) separately.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.untils.PriceUntil

import java.io.Serializable

class ConfirmShowData:Serializable {


    var shopInfo: CardShopData? = null

    var goodsVoList: List<CardGoodsData>? = null

    var couponId: String? = null
    var redpacketId: String? = null
    var couponMoney: Double? = 0.0
    var redpacketMoney: Double? = 0.0

    var fullAmount: Double? = 0.0
    var minusAmount: Double? = 0.0

    constructor(){}

    constructor(shopInfo: CardShopData? = null, goodsVoList: List<CardGoodsData>? = null) {
        this.shopInfo = shopInfo
        this.goodsVoList = goodsVoList
    }

    /**
     * Replaces a null list with an empty one, then sums price times count over checked goods only.
     * activityPrice is used when activityType is above 0. Two checked goods at "10" with count 2,
     * one unchecked at "8": total 20.
     */
    fun getAllShowPrice():Double{
        if(goodsVoList==null)goodsVoList = ArrayList()
        var total = 0.0
        for(goodsData in goodsVoList!!){
            if(goodsData.checkStat){
                var pricedata = goodsData.goodsPrice
                if(goodsData.activityType>0){
                    pricedata = goodsData.activityPrice
                }
                total += ((PriceUntil.strToDouble(pricedata))*(goodsData.goodsCount.toDouble()))
            }
        }
        return total
    }

    /**
     * Counts only goods that are both checked and in an activity.
     */
    val allActivity: Double get() {
        if(goodsVoList==null)goodsVoList = ArrayList()
        var total = 0.0
        for(goodsData in goodsVoList!!){
            if(goodsData.checkStat&&(goodsData.activityType)>0){
                var pricedata = goodsData.activityPrice
                total += ((PriceUntil.strToDouble(pricedata))*(goodsData.goodsCount.toDouble()))
            }
        }
        return total
    }

    val allShowPriceStr: String get() {
        val all = getAllShowPrice()
        return ToolUntil.ToDBC("￥"+PriceUntil.douToStr(all.toString()))
    }

    val couponShowStr: String get() {
        val all = couponMoney
        return ToolUntil.ToDBC("-￥"+PriceUntil.douToStr(all.toString()))
    }

    /**
     * Subtracts the deductions from the total and raises a negative result to 1, not 0. For
     * example, total 30 with minusAmount 10 and couponMoney 25 gives -5, shown as 1. A deduction
     * set to null throws.
     */
    val realPayStr: String get() {
        val all = getAllShowPrice()
        var buy = all - minusAmount!!-couponMoney!!-redpacketMoney!!
        if(buy<0)buy = 1.toDouble()
        return PriceUntil.douToStr(buy.toString())
    }

    fun getAllCounpon():String{
        return (minusAmount!! + couponMoney!!+redpacketMoney!!).toString()
    }

    /**
     * Same arithmetic as realPayStr, but toLong drops the fraction, so 12.9 becomes "12".
     */
    val realPay: String get() {
        val all = getAllShowPrice()
        var buy = all - minusAmount!! - couponMoney!!-redpacketMoney!!
        if(buy<0)buy = 1.toDouble()
        return buy.toLong().toString()
    }

    /**
     * Returns a copy: the first count goods when count is below itemCount, otherwise all of them.
     * It throws on a null list or a negative count.
     */
    fun getShowList(count:Int):List<CardGoodsData>{
        if(count<itemCount){
            val cont = goodsVoList!!.subList(0,count)
            return ArrayList<CardGoodsData>(cont)
        }
        val cont = goodsVoList!!
        return ArrayList<CardGoodsData>(cont)
    }

    val itemCount: Int get() {
        return if(goodsVoList!=null)goodsVoList!!.size else 0
    }

    /**
     * Adds every item's count, checked or not; a null list throws.
     */
    val allGoodsCount: Int get() {
        var total = 0
        for(item in goodsVoList!!){
            total += item.goodsCount
        }
        return total
    }

    /**
     * Includes unchecked goods. goodsPrice is stored as a Long from PriceUntil, using
     * activityPrice with activityFlag true when activityType is above 0.
     */
    val confirmList: List<Map<String,Any>> get() {
        val list = ArrayList<Map<String,Any>>()
        for(item in goodsVoList!!){
            val map2 = HashMap<String,Any>()
            map2.put("goodsId",item.goodsId)
            if(item.activityType>0){
                map2.put("goodsPrice",PriceUntil.strToLong(item.activityPrice))
                map2.put("activityFlag",true)
            }else{
                map2.put("goodsPrice",PriceUntil.strToLong(item.goodsPrice))
                map2.put("activityFlag",false)
            }
            map2.put("sum",item.goodsCount)
            list.add(map2)
        }


        return list
    }
}
