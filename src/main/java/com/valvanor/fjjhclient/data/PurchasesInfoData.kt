/*
 * Holds the goods, vendor and group-order details shown on the group-buy order confirmation
 * screen, and is Serializable so it can be passed between screens. The nullable number fields have
 * OrZero accessors. callPhone cuts the vendor phone field at '^'. list swaps a null orderList for
 * an empty one. getGoodsList copies the goods fields into a one-item list for the confirmation
 * adapter.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.adapter.GroupConfirmGoods
import java.io.Serializable

/**
 *  拼团下单确认界面需要的数据
 */
class PurchasesInfoData : Serializable{
    var activity:PurchasesActivity?=null

    var goodsAttrList:List<GoodsAttr>?=null
    //商品Id
    var goodsId:String?=null
    //商品名称
    var goodsName:String?=null
    //商品图片
    var goodsImage:String?=null
    //商品原价
    var originalPrice:Long?=0L
    val originalPriceOrZero:Long
    get() = originalPrice?:0L
    //拼团价
    var groupPrice:Long?=0L
    val groupPriceOrZero:Long
     get() = groupPrice?:0L
    //团购状态
    var groupStatus:Int?=0
    //商户ID
    var vendorId:Long?=0L
    //商户名称
    var vendorName:String?=null
    //客服电话
    var vendorPhone:String?=null
    val callPhone:String
    get() {
       // A null vendorPhone throws inside the try and yields an empty string; otherwise only the
       // text before the first '^' is kept, so "123^456" gives "123" and a value without '^' comes
       // back whole.
       return try{
            vendorPhone!!.split('^')[0]
        }catch(ex:Exception){
            ""
        }
    }

    //参团订单信息
    var ownOrderNo:String?=null//当前订单编号
    var ownOrderStatus:Int?=0
    //库存数量
    var inventoryNum:Int?=0
    //拼团信息
    var orderList:List<Map<String,String>>?=null
    val list:List<Map<String,String>>
    get() {
        if(orderList==null){
            orderList= ArrayList<Map<String,String>>()
        }
        return orderList!!
    }
    //购买人数
    var joined:Int?=0
    //限购人数
    var personLimit:Int?=0
    //经度
    var longitude:Double?=0.0
    //纬度
    var latitude:Double?=0.0
    //转成确定的列表
    fun getGoodsList(amountNumber:Int):List<GroupConfirmGoods>{
        var  mList =ArrayList<GroupConfirmGoods>()
        var mData =GroupConfirmGoods()

        mData.goodsId=goodsId
        mData.goodsImage=goodsImage
        mData.goodsName=goodsName
        mData.goodsAttrList=goodsAttrList
        mData.inventoryNum=inventoryNum?:0
        mData.originalPrice=originalPrice?:0L
        mData.groupPrice=groupPrice?:0L
        mData.amountNumber=amountNumber
        mList.add(mData)
        return mList
    }

    override fun toString(): String {
        return "PurchasesInfoData(orderList=$orderList)"
    }


}
