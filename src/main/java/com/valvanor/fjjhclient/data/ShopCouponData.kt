/*
 * Pairs one vendor's details with the list of its coupons.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ShopCouponData  : Serializable {
var  vendorInfoDetail: VendorInfo?=null  //  商家
var  couponInfoDetail : List<CouponDetailData>? =null// 优惠卷

}
