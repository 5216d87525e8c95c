/*
 * Integer codes for the two order kinds, matched by OrderInfoActivity and OrderInfoTopBean.
 */
package com.valvanor.fjjhclient.ui.orderinfo.bean

object OrderTypes {
    //拼酒订单
    const val GROUP_TYPE : Int = 2

    //定制订单
    const val CUSTOM_TYPE :Int = 1

}
