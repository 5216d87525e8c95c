/*
 * Models one saved delivery address and flattens it into a string map for request parameters. Its
 * toString prints every field, including the creation and update times that the map leaves out.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class AddressInfo : Serializable {
    var userAddressId: String = ""//主键
    var userId : String =""//用户id
    var contactName : String = ""//收货人姓名
    var contactPhone : String = ""//联系方式
    var addressName : String = ""//地址名称
    var addressDesc : String = ""//详细地址
    var inputAddress : String = ""//用户输入地址
    var formattedAddress : String = ""//格式化地址
    var longitude : String = ""//经度
    var latitude : String = ""//纬度
    var cityCode : String = ""//城市编码
    var adCode : String = ""//区域编码
    var townCode : String = ""//乡镇街道编码
    /**
     * Nullable, unlike the other fields, so a null value reaches the parameter map as the text
     * "null".
     */
    var stateTag : Int? = 0//0=非默认地址，1=默认地址
    var createTime : String = ""//创建时间
    var updateTime : String = ""//更新时间



    /**
     * Built fresh on each read, with fourteen keys matching the field names. Prefixing an empty
     * string turns each value into text, so stateTag 1 becomes "1".
     */
    val params: Map<String, String>
        get() {
            val params = HashMap<String, String>()
            params["userAddressId"] = "" + userAddressId
            params["userId"] = "" + userId
            params["contactName"] = "" + contactName
            params["contactPhone"] = "" + contactPhone
            params["addressName"] = "" + addressName
            params["addressDesc"] = "" + addressDesc
            params["inputAddress"] = "" + inputAddress
            params["formattedAddress"] = "" + formattedAddress
            params["longitude"] = "" + longitude
            params["latitude"] = "" + latitude
            params["cityCode"] = "" + cityCode
            params["adCode"] = "" + adCode
            params["townCode"] = "" + townCode
            params["stateTag"] = "" + stateTag
            return params
        }

    /**
     * Lists all sixteen fields in declaration order, including the full contact name and phone.
     */
    override fun toString(): String {
        return "AddressInfo(userAddressId=$userAddressId, userId=$userId, contactName=$contactName, contactPhone=$contactPhone, addressName=$addressName, addressDesc=$addressDesc, inputAddress=$inputAddress, formattedAddress=$formattedAddress, longitude=$longitude, latitude=$latitude, cityCode=$cityCode, adCode=$adCode, townCode=$townCode, stateTag=$stateTag, createTime=$createTime, updateTime=$updateTime)"
    }


}
