/*
 * Holds one goods entry for a vendor. fastjson creates it through the annotated no-argument
 * constructor and then fills its mutable properties. Computed getters turn the raw fields into
 * display forms: the price parsed to a number, and the attribute list as a string or JSON text.
 */
package com.valvanor.fjjhclient.data

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONCreator
import com.valvanor.fjjhclient.untils.StringUtil
import java.io.Serializable

class ShopBtRightData : Serializable {


    var vendorId: Long? = 0  // 商家id
    var goodsId: Long? = 0  //商品id
    var goodsName: String? = null  //  商品名称
    var goodsImage: String? = null  // 商品图片
    var goodsPrice: String? = "0"  // 商品价格
    var activityType: Int? = 0  //  活动类型
    var activityPrice: String? = "0"  // 活动价格
    var goodsMonthlySales: String? = null // 近期销量
    var goodsSales: Int? = 0  //  销量数
    var goodsStatus: Int? = 0  //   商品上下架状态
    var goodsBarcode: String? = null  //  商品条码
    var goodsAttr: List<GoodsAttr>? = null  //  商品属性
    var verifyState: String? = null  //  审核状态
    var activityState: String? = "" //活动状态
    var stock: Int? = 0 //    库存
    var buyLimit: Int? = 0 //   购买限制
    var auditState: Int? = 0//  审核状态

    /**
     * fastjson creates instances through this annotated empty constructor.
     */
    @JSONCreator
    constructor(){}


    val attrStr: String get() = StringUtil.getAttrStr(goodsAttr)


    /**
     * Parses goodsPrice and returns 0.0 when it is null or not numeric. For example, "12.5" gives
     * 12.5 and "abc" gives 0.0.
     */
    val goodsDPrice: Double get() {
            var rValue = 0.0
            try {
                val price = goodsPrice
                if (price != null)
                    rValue = price.toDouble()
            } catch (e: Exception) {
            }

            return rValue

    }


    /**
     * Returns an empty string rather than JSON when goodsAttr is null.
     */
    val goodsAttrJson: String get() {
        val attr = goodsAttr ?: return ""
        return JSON.toJSONString(attr)

    }


    /**
     * Only fields up to verifyState are printed; activityState, stock, buyLimit and auditState are
     * left out.
     */
    override fun toString(): String {
        return "ShopBtRightData(vendorId=$vendorId, goodsId=$goodsId, goodsName=$goodsName, goodsImage=$goodsImage, goodsPrice=$goodsPrice, activityType=$activityType, activityPrice=$activityPrice, goodsMonthlySales=$goodsMonthlySales, goodsSales=$goodsSales, goodsStatus=$goodsStatus, goodsBarcode=$goodsBarcode, goodsAttr=$goodsAttr, verifyState=$verifyState)"
    }


}
