/*
 * Holds a delivery contact's name, phone and address fields; every field defaults to null.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

/**
 * Delivery contact details.
 */
class OrderDispatchData:Serializable{
    var contactName:String? = null
    var contactPhone:String? = null
    var inputAddress:String? = null
    var structuredAddress:String? = null
    var addressDesc:String? = null
}
