package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.untils.PriceUntil

class GroupOrderData : CustomOrderData() {
    var groupBuyOrders: MutableList<GroupMemberItem>? = null
    var status: Int? = 0
    var userHeadImage: String? = null
    var goodsImage: String? = null
    var goodsAttrs: List<OrderGoodsAttr>? = null
    var goodsName: String? = null
    var originalPrice: Long? = 0
    var buyGoodsCount: Int? = 0
    /**
     * Rebuilds the list on every call, so the pay price is reformatted again each time and the
     * single goods entry is replaced, not appended to.
     */
    override val goodsList: MutableList<CustomOrderGoodsData> get() {
        payPrice = PriceUntil.douToStr(payPrice ?:"0")
        listGoods = ArrayList()
        val orderGoodsData = CustomOrderGoodsData()
        orderGoodsData.goodsImage = goodsImage
        orderGoodsData.goodsName = goodsName
        // Unit price is the total divided by count: originalPrice 300, buyGoodsCount 3 gives
        // "100.0" before formatting. A count of 0 divides a double by zero.
        orderGoodsData.goodsPrice = PriceUntil.douToStr("${(originalPrice ?: 0) * 1.0 / (buyGoodsCount ?: 1)}")
        orderGoodsData.goodsNum = "$buyGoodsCount"
        orderGoodsData.goodsAttrs = goodsAttrs
        listGoods?.add(orderGoodsData)
        return listGoods!!
    }

    /**
     * Each call inserts the current user's head image at index 0, so repeated calls add it again.
     */
    val memberList: MutableList<GroupMemberItem> get() {
        if (groupBuyOrders == null) {
            groupBuyOrders = ArrayList()
        }
        if (groupBuyOrders!!.size > 0) {
            groupBuyOrders?.add(0, GroupMemberItem(userHeadImage?:""))
        } else {
            groupBuyOrders?.add(GroupMemberItem(userHeadImage?:""))
        }
        return groupBuyOrders!!
    }

    /**
     * Unknown or null status maps to an empty string.
     */
    val statusStr: String get() {
        return  if (status == 0) {
            "待付款"
        }else  if (status == 1) {
            "待分享"
        }else  if (status == 2) {
            "待发货"
        }else if (status == 3) {
            "待收货"
        }else  if (status == 4) {
            "已完成"
        }else if (status == 5) {
            "已取消"
        }else {
            ""
        }
    }
}
