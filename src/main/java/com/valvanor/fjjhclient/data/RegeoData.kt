/*
 * Holds a reverse-geocoding result: the formatted address, its address components and the list of
 * areas of interest.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

//逆地址解析的信息
class RegeoData :Serializable{
    var formatted_address:String?=null
    var addressComponent:AddressComponent?=null
    //地址相关的一些信息
    var aois:List<AoisData>?=null


    override fun toString(): String {
        return "RegeoData(formatted_address=$formatted_address, addressComponent=$addressComponent, aois=$aois)"
    }


}
