/*
 * Fetches the coupons for a vendor, total and activity amount with a GET request. It posts the
 * resulting list to the "couponResult" live data.
 */
package com.valvanor.fjjhclient.ui.select

import android.app.Application
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.AddressCouponData
import com.valvanor.fjjhclient.data.CommitCouponData
import com.valvanor.fjjhclient.net.BaseViewModel

class SelectDialogViewModel(context: Application): BaseViewModel(context) {
    fun getAddressCoupon(shopId:String,totalMoney:String,activityAmount:String) {
        val map = HashMap<String, String>()
        map["vendorId"] = shopId
        map["totalMoney"] = totalMoney
        map["activityAmount"] = activityAmount

        request(Constance.DEFALT_ADDRESS_URL)
            .bean(AddressCouponData::class.java)
            .get(map)
            .onSuccess {
                // A missing coupon field posts an empty list instead of null.
                liveDatas?.post(
                    "couponResult",
                    it.data.coupon
                        ?: mutableListOf<CommitCouponData>()
                )

            }
            .onFail {
                // Failure also posts an empty list, so observers always get a list and cannot tell
                // a failed request from having no coupons.
                liveDatas?.post(
                    "couponResult",
                    mutableListOf<CommitCouponData>()
                )
            }
    }
}
