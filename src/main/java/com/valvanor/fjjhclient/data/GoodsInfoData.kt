/*
 * Describes one goods item on top of BaseGoodsInfo and overrides its attribute and image accessors
 * with versions that read goodsAttr and goodsImages. Some getters write an empty list back into a
 * null field, so reading goodsAttrlist changes what goodsAttrJson returns later. Phone numbers are
 * kept in one string joined by "^" and split when read.
 */
package com.valvanor.fjjhclient.data

import com.alibaba.fastjson.JSON
import com.valvanor.fjjhclient.untils.AppUntil

/**商品
 */
class GoodsInfoData : BaseGoodsInfo() {
    var goodsSales: Int? = 0
    var goodsStatus: Int? = 0
    var goodsPrice: String? = "0"
    var typeId: String? = null
    var verifyState: String? = null
    var telephone: String? = null
    var goodsBarcode: String? = null // 条形码
    var phone: String? = null // 联系方式
    var activityState: String? = "" // 活动状态
    var goodsImages: List<GoodsImgBean>? = null // 商品图片url列表
    var goodsAttr: List<GoodsAttrBean>? = null // 商品属性
    var brandName: String? = null //品牌名
    var brandId: Int? = 0 //品牌id
    var activityType: Int? = 0
    var activityPrice: String? = "0" // 商品活动价格
    var stock: Int? = 0 // 库存
    var buyLimit: Int? = 0 // 购买限制
    var goodsVendorStatus: String? = null
    var goodsMonthlySales: String? = null // 月销量
    var goodsYearSales: String? = null // 年销量
    var auditState: Int? = 0 // 审核状态
    val phones: List<String> get() {
        // Empty when AppUntil.isStrNull reports phone as blank; otherwise "a^b" splits into ["a",
        // "b"].
        if(AppUntil.isStrNull(phone)){
            return ArrayList()
        }
        return phone!!.split("^")
    }
    override val goodsAttrlist: List<GoodsAttrBean> get() {
        // Stores the empty list, so after this call goodsAttrJson returns "[]" instead of "".
        if(goodsAttr == null){
            goodsAttr = ArrayList<GoodsAttrBean>()
        }
        return goodsAttr!!
    }
    override val imgUrlList: List<String> get() {
        if(goodsImages == null){
            goodsImages = ArrayList<GoodsImgBean>()
        }
        // Builds a new list on each call; a null imageUrl becomes "", so positions still match
        // goodsImages.
        var imgUrlList: MutableList<String> = mutableListOf<String>()
        goodsImages?.forEachIndexed { index, bean ->
            imgUrlList.add(bean.imageUrl ?: "")
        }
        return imgUrlList
    }
    val goodsAttrJson: String get() {
        // Only a null list gives ""; an empty list serializes as "[]".
        return if(goodsAttr == null){
            ""
        }else{
            JSON.toJSONString(goodsAttr)
        }
    }


}
