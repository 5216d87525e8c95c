/*
 * Holds the details of an order under fastjson field names: vendor, goods, prices, delivery,
 * status times and group-buy members. The list getters never return null. On the first read of a
 * null list, they store an empty ArrayList and return it, so later reads share that same instance.
 */
package com.valvanor.fjjhclient.data

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class OrderInfoData:Serializable{
    var vendorName:String? = ""//商家名字
    var vendorImage:String? = null//商家图标
    var vendorPhone:String? = null//商家电话,"^"符号隔开
    var vendorAddress:String? =""//商家位置
    var vendorLatitude:Double? = 0.0//商家纬度
    var vendorLongitude:Double? = 0.0//商家经度
    var commentScore:Float? = 0f
    /**
     * Reads a null score as 0.
     */
    val commentScoreOrZero: Float get() {
        return commentScore?:0f
    }
    //订单显示状态
    var showType:Int? = 0
    var showStatus:String? = ""//状态
    var orderGoodsItem:List<OrderInfoGoodsData>? = null//商品列表
    var originalPrice:String? = null//订单原价
    var payPrice:String? = null//实付金额
    var discount:String? = "0"//优惠
    var deliveryAddress:String? = null//送货地址
    var deliveryPerson:String? = null//收件人
    var deliveryPhone:String? = null//手机号码
    var deliveryType:Int? = 0//配送方式
    var remark:String? = null//备注
    /**
     * JSONField and JvmName set the JSON key and make the Java accessors getIsHaveComplain and
     * setIsHaveComplain. Without them, Kotlin's default for an is-prefixed property would give
     * isHaveComplain() and setHaveComplain().
     */
    @JSONField(name = "isHaveComplain")
    @get:JvmName("getIsHaveComplain")
    @set:JvmName("setIsHaveComplain")
    var isHaveComplain:Int? = 0//是否有投诉
    var realPayPrice:String? = null//实际支付
    var realOriginalPrice:String? = null//实际原价
    var orderSource:Int? = 0//订单来源
    var orderNodeTime:List<OrderNodeTimeItem>? = null//订单时间
    var createTime:Long? = 0
    var buyGoodsCount:String? = null//购买商品数量
    var status:Int? = 0 //订单状态
    var endTime:String? = null//订单完成时间
    var realCreateTime:String? = null//实际下单时间
    var deliveryTime:String? = null//送达时间
    var realCouponAmount:String? = null//优惠价格
    var completeTime:Long? = 0//订单完成时间
    val vendorPhoneList: List<String> get() {
        // Splits the '^'-separated numbers, so "123^456" gives two entries; a null phone gives an
        // empty list that is not stored back.
        return if(vendorPhone != null){
             vendorPhone!!.split("^")
        }else{
            ArrayList()
        }
    }
    var orderDispatch:OrderDispatchData? = null

    var orderFinishedTime:String? = null//自己已完成的时间
    var groupFinishedTime:String? = null//整组的完成时间
    var groupBuyOrders:List<GroupMemberItem>? = null//组成员
    var groupBuyActivityId:String? = null//团购活动
    var groupBuyId:String? = null//团购id

    var orderTime:String? = null//下单时间

    val goodList: List<OrderInfoGoodsData> get() {
        if(orderGoodsItem == null){
            orderGoodsItem = ArrayList()
        }
        return orderGoodsItem!!
    }
    val timeList: List<OrderNodeTimeItem> get() {
        if(orderNodeTime == null){
            orderNodeTime = ArrayList()
        }
        return orderNodeTime!!
    }
    /**
     * Declared as a function, but it lazily fills groupBuyOrders the same way goodList fills
     * orderGoodsItem.
     */
    fun getMemberList():List<GroupMemberItem>{
        if(groupBuyOrders == null){
            groupBuyOrders = ArrayList()
        }
        return groupBuyOrders!!
    }

    var commentTime:Long? = 0

    /**
     * Uses the same key and accessor naming as isHaveComplain, so fastjson maps the isMaster key.
     */
    @JSONField(name = "isMaster")
    @get:JvmName("getIsMaster")
    @set:JvmName("setIsMaster")
    var isMaster:Int? = 0


    //拼单显示数据

    var goodsImage:String? = null
    var goodsName:String? = null
}
