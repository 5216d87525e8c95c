/*
 * Extends the shared goods model with group-buy data: prices, stock, vendor details and the list
 * of open group-buys. Its getters replace null lists with empty ones stored back in the fields, so
 * later reads and edits share the same list. Prices are formatted through PriceUntil, and the
 * group list is cut to two entries for display.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.untils.PriceUntil

/**
 *团购商品
 */
class PurchaseInfoData : BaseGoodsInfo() {
    var vendorSales: Int? = 0 //商家总共售卖数量
    var latitude: String? = null
    var longitude: String? = null
    var cityCode: String? = null
    var createTime: String? = null

    var vaildDays: Int? = 0 //皮物有效期
    var goodsType: Int? = 0
    var deleteFlag: Int? = 0
    var distance: String? = null
    var vendorImage: String? = null
    var vendorPhone: String? = null
    var salesAmount: String? = null //皮物销售数量
    var personLimit: Int? = 0
    var originalPrice: Long? = 0L  //皮物原价
    var groupPrice: Long? = 0L     //商品团购价格
    var discount: Double? = 0.0
    var inventoryNum: Int? = 0    //库存

    //--------活动信息---------
    var groupBuyId: Long? = 0L
    var joinPersonCount: Int? = 0  //参与人数
    var buyGoodsCount: Int? = 0   //已购买总数量

    var goodsAttrList: MutableList<GoodsAttrBean>? = null  //商品属性列表

    var goodsImageList: MutableList<String>? = null      //商品图片

     var activityList :MutableList<PurchaseActData>?=null

    override val goodsAttrlist: MutableList<GoodsAttrBean> get() {
        if (goodsAttrList == null) goodsAttrList = mutableListOf()
        return goodsAttrList!!
    }

    override val imgUrlList: MutableList<String> get() {
        if (goodsImageList == null) goodsImageList = mutableListOf()
        return goodsImageList!!
    }

    val groupPriceStr: String get() {
        return PriceUntil.douToStr(groupPrice.toString() + "")
    }

    val orPriceStr: String get() {
        return PriceUntil.douToStr(originalPrice.toString() + "")
    }

    /**
     * Creates and stores an empty list when none was parsed, so the result is never null and
     * changes made through it persist.
     */
    fun getGroupList(): MutableList<PurchaseActData> {
        if (activityList == null) activityList = mutableListOf()
        return activityList!!
    }

    /**
     * With three or more group-buys only the first two are returned; otherwise a copy is returned,
     * so changing the result leaves activityList untouched.
     */
    val showGroupList: List<PurchaseActData?> get() {
        if (getGroupList().size > 2) {
            var newlist = mutableListOf<PurchaseActData>()
            newlist.add(getGroupList()[0])
            newlist.add(getGroupList()[1])
            return newlist
        } else {
            return ArrayList(getGroupList())
        }
    }


}
