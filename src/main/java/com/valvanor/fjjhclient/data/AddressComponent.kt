package com.valvanor.fjjhclient.data

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so readers must handle any piece of the address
 * being absent.
 */
class AddressComponent:Serializable {

    var province:String? = null//省份名称
    var adcode:String? = null//区域码
    var district:String? = null//区县名称
    var towncode:String? = null//乡镇街道编码
    var country:String? = null//国家
    var township:String? = null//乡镇街道名称
    var longitude:String? = null//经纬度
    var latitude:String? = null
    var citycode:String? = null//城市编码
    var newAddressInfo:String? = null//自定义内容：自己的地址参数
    var addressDesc:String? = null//自定义内容 详细地址
    var addressName:String? = null//自定义内容 地址名称
    var formatted_address:String? = null//结构化地址信息
    var city:String? = null//城市名称

}
