package com.valvanor.fjjhclient.data

import java.io.Serializable

/**
 * Delivery contact details. contactPhone is val, so Kotlin code cannot reassign it.
 */
class OrderDispatchData:Serializable{
    var contactName:String? = null
    val contactPhone:String? = null
    var inputAddress:String? = null
    var structuredAddress:String? = null
    var addressDesc:String? = null
}
