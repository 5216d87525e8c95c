/*
 * Arrays of Android runtime permission names, grouped for requests: phone call, location, camera
 * with storage, and all of them together.
 */
package com.valvanor.fjjhclient.constance

import android.Manifest

/**
 * 运行时权限组
 */
object PermConstance {

    val callpersion = arrayOf(Manifest.permission.CALL_PHONE)

    @JvmField
    val localPersion = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    val allPersion = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE
    )

    fun getLocalPersion(): Array<String> = localPersion

    /**
     * Builds a new array on each call, while the other groups share one instance.
     */
    fun getCameraStoragePersion(): Array<String> = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
