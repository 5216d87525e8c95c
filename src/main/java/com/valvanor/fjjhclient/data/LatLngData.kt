/*
 * Holds a latitude/longitude pair that starts at a fixed default point. It can be copied from
 * another instance or sent through an Android Parcel. The Parcel constructor reads the two doubles
 * in the same order that writeToParcel writes them: latitude first, then longitude.
 */
package com.valvanor.fjjhclient.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:坐标类
 */
class LatLngData(var latitude:Double = 30.642420,var longitude:Double = 104.04311):Parcelable{
    constructor(old:LatLngData):this(old.latitude,old.longitude)
    constructor(parcel: Parcel) : this() {
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LatLngData> {
        override fun createFromParcel(parcel: Parcel): LatLngData {
            return LatLngData(parcel)
        }

        override fun newArray(size: Int): Array<LatLngData?> {
            return arrayOfNulls(size)
        }
    }

}
