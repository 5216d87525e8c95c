/*
 * Holds a vendor's shop profile. Getters reshape its raw strings for display: commas,
 * "^"-separated phones and a from-to open time. counponList is created lazily by couponList and
 * must exist before upDataCouponId runs.
 */
package com.valvanor.fjjhclient.data

import android.text.TextUtils
import com.valvanor.fjjhclient.untils.AppUntil
import java.io.Serializable

class ShopInfoData  : Serializable {
    var name: String? = null
    var telephone: String? = null
    var address: String? = null
    var CityCode: String? = null

    var latitude: String? = null
    var longitude: String? = null
    var opentime: String? = null

    var counponList: MutableList<CouponData>? = null
    var visitCount: Int? = 0

    var label: String? = null
    var businessLicenseImg: String? = null

    var advantage: String? = null  //   商家优势
    var image: String? = null  //   商家图片


    var ppList: List<String>? = null // 经营品牌显示
    var phone: String? = null //   商家电话
    var rate: Float? = 5f

    val attrStr: String get() {
        // Returns "" when AppUntil.isStrNull reports advantage as empty; otherwise each comma
        // becomes " | ".
        if (AppUntil.isStrNull(advantage))
            return ""
        else
            return advantage?.replace(",", " | ") ?: ""
    }

    val couponList: MutableList<CouponData> get() {
        // Stores the new empty list back into counponList, so later reads and upDataCouponId see
        // the same instance.
        if (counponList == null)
            counponList = ArrayList<CouponData>()
        return counponList?: ArrayList<CouponData>()
    }

    /**
     * Requires counponList to be non-null, otherwise !! throws. Every coupon whose id equals
     * couponId gets state "Y", and a null couponId matches coupons with a null id.
     */
    fun upDataCouponId(couponId: String?) {
        counponList!!.forEach {
            if (couponId == it.id)
                it.state = "Y"
        }
    }

    val phones: List<String> get() {
        if(AppUntil.isStrNull(phone))
            return ArrayList()
        return (phone?:"").split("^")
    }

    val ppListStr: String get() {
        if (ppList != null&& (ppList?: ArrayList()).size > 0) {
            // Brand names are joined with no separator.
            return TextUtils.join("", ppList as Iterable<CharSequence>)
        } else {
            return ""
        }
    }

    val telStr: String get() {
        return if (!phone.isNullOrEmpty())
            phone?.replace("^", ",") ?: ""
        else
            ""
    }

    val showTimeStr: String get() {
        // Splits on "-" and returns "" unless exactly two parts result. The parts are compared as
        // strings, so "22:00-02:00" becomes "22:00-次日02:00" while "09:00-21:00" is kept as is.
        val times = (opentime?:"").split("-")
        var value = ""
        if(times.size ==2){
          val sti = times[0]
           val aim = times[1]
            if(sti>aim)
                value = "${sti}-次日${aim}"
            else
                value = "${sti}-${aim}"
        }
        return value
    }
}
