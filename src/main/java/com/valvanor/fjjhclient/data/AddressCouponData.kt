/*
 * Holds an address list and a coupon list, and exposes the first address and the first coupon
 * flagged "Y".
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class AddressCouponData:Serializable {

    var address:List<AddressInfo>? = null
    var coupon:List<CommitCouponData>? = null



    val addressOne: AddressInfo? get() {
        if(address!=null){
            if(address!!.size>0)return address!![0]
        }
        return null
    }

    val couponOne: CommitCouponData? get() {
        var couponData:CommitCouponData? = null
        if(coupon!=null)
            if(coupon!!.size>0)
                for(couponItem in coupon!!){
                    // Only the first match is taken; with no match, or a null or empty list,
                    // couponOne is null.
                    if(couponItem.flag=="Y"){
                        couponData = couponItem
                        break
                    }
                }
        return couponData
    }

}
