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
    private var payInYuan = false

    /**
     * Rebuilds the list on every call, replacing the single goods entry; the pay price (fen) is
     * turned into yuan on the first call only, as a row is bound again when it scrolls back.
     */
    override val goodsList: MutableList<CustomOrderGoodsData> get() {
        if (!payInYuan) payPrice = PriceUntil.douToStr(payPrice ?:"0")
        payInYuan = true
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
     * The current user's head image followed by the other members; built anew on each call, so a
     * row bound again does not show the user twice.
     */
    val memberList: MutableList<GroupMemberItem> get() {
        val members = ArrayList<GroupMemberItem>()
        members.add(GroupMemberItem(userHeadImage?:""))
        members.addAll(groupBuyOrders ?: ArrayList())
        return members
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
