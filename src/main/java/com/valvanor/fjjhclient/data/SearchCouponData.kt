/*
 * Builds a coupon label: a costLimitMoney of "100" with money "20" gives "满100减20", and a null
 * limit gives "无条件减免20".
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class SearchCouponData : Serializable{
    var costLimitMoney:String?=null
    var money:String?=null
    fun showStr():String{
        var s = if(costLimitMoney==null) "无条件减免" else "满${costLimitMoney}减"
        return s+money
    }

}
