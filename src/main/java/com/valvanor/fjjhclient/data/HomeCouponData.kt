/*
 * Carries a home coupon between Android components as a Parcelable. Only total, receive and
 * activityName go through the parcel, written and read in the same order, so state and entryImg
 * come back with their defaults of 0 and null.
 */
package com.valvanor.fjjhclient.data

import android.os.Parcel
import android.os.Parcelable
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil

class HomeCouponData constructor() : Parcelable {
    var total: String? = "0"
    var receive: Boolean? = false
    var activityName: String? = ""
    var state: Int? = 0
    var entryImg: String? = null



    /**
     * Reads fields in the order writeToParcel writes them; apply returns this object, so CREATOR
     * can hand it back directly.
     */
    private fun read(parcel: Parcel) = apply {
        total = parcel.readString()
        receive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        activityName = parcel.readString()
    }

    /**
     * Gives a question mark when AppUntil.isStrNull reports total as empty; otherwise total is
     * formatted by PriceUntil.douToStr.
     */
    val price: String get() {
        return if (AppUntil.isStrNull(total)) {
            "?"
        } else {
            PriceUntil.douToStr(total!!)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(total)
        // writeValue keeps a null receive apart from false when it is read back.
        parcel.writeValue(receive)
        parcel.writeString(activityName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeCouponData> {
        override fun createFromParcel(parcel: Parcel): HomeCouponData {
            return HomeCouponData().read(parcel)
        }

        override fun newArray(size: Int): Array<HomeCouponData?> {
            return arrayOfNulls(size)
        }
    }
}
