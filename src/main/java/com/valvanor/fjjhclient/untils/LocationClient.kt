/*
 * Wraps an AMap location client. initOption must run first: it creates the client, sets continuous
 * high-accuracy updates every 800 ms with address lookup, and registers this object as the SDK
 * callback. Each SDK result is reduced to a code, a message and optional coordinates, and passed
 * to a single OnLocationBackListener. startLocation and stopLocaltion also notify that listener,
 * with -1 and -2, and flip locationStat, which keeps a second start from restarting the SDK.
 * onDestroy drops the listener and releases the SDK client.
 */
package com.valvanor.fjjhclient.untils

import android.content.Context
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.data.LatLngData

/*
* app定位类
*/

class LocationClient : AMapLocationListener {
    private var listener: OnLocationBackListener? = null
    private var mClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    /**
     * 1 while updates are running and 0 otherwise; only startLocation sets it to 1 and only
     * stopLocaltion sets it back to 0.
     */
    var locationStat = 0
    //定位初始化
    fun initOption(mContext: Context?) {
        // Once a client exists, later calls do nothing, so calling again cannot change the
        // options.
        if (mClient == null) {
            //高德定位初始化
            mClient = AMapLocationClient(mContext)
            mOption = AMapLocationClientOption()
            //设置定位协议为HTTPS
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
            //设置是否GPS优先
            mOption?.isGpsFirst = false
            //设置网络请求超时时间
            mOption?.httpTimeOut = 5000
            //设置是否允许模拟软件Mock位置结果
            mOption?.setMockEnable(true)
            //设置是否返回地址信息
            mOption?.isNeedAddress = true
            //设置是否单次定位,false为 可以连续定位
            mOption?.isOnceLocation = false
            //设置是否开启wifi扫描
            mOption?.isWifiScan = true
            //设置geo_language
            mOption?.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
            //设置定位模式为高精度模式
            mOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy    //高精度定位
            //设置定位间隔,单位毫秒
            mOption?.interval = 800
            //给定位客户端对象设置定位参数
            mClient?.setLocationListener(this)
            mClient?.setLocationOption(mOption)
        }
    }

    /*定位结果回调*/
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // A null result becomes 1000 and so takes the failure branch, because the SDK reports
        // success as errorCode 0; coordinates of exactly 0.0 also count as failure. For example,
        // errorCode 0 with lat 26.0 and lon 119.3 gives code 1 and LatLngData(26.0, 119.3).
        var code = amapLocation?.errorCode ?: 1000 //0为定位成功
        val lon = amapLocation?.longitude ?: 0.0
        val lat = amapLocation?.latitude ?: 0.0
        var msg = ""
        var location: LatLngData? = null
        if (code == 0 && lon != 0.0 && lat != 0.0) {
            msg = "定位成功"
            location = LatLngData(lat, lon)
            code = 1
        } else {
            code = 0
            msg = "定位失败"
        }

        listener?.onLocation(code, msg, location)
    }

    /**
     * Reads the cached value under the "locations" key and returns null when nothing is stored;
     * nothing in this class writes it.
     */
    val location: LatLngData? get() {
        return SpUtils.decodeObject("locations", LatLngData::class.java, null)
    }

    val localLocation: AddressHisData? get() {
        return SpUtils.decodeObject("locationsData", AddressHisData::class.java, null)
    }


    /*设置定位掉用接口*/
    fun setLocationListener(listener: OnLocationBackListener) {
        this.listener = listener
    }

    /*开始定位*/
    fun startLocation() {
        // The listener hears -1 on every call, even when locationStat is already 1 and the SDK is
        // not restarted.
        listener?.onLocation(-1, "正在定位", null)
        Log.i("json", "locationStat" + locationStat)
        if (locationStat != 1) {
            // This needs initOption first; otherwise mClient is null and no updates arrive.
            mClient?.startLocation()
            locationStat = 1
        }
    }

    /*停止定位*/
    fun stopLocaltion() {
        // Notifies -2 and resets the state unconditionally, even if locating never started.
        listener?.onLocation(-2, "停止定位", null)
        locationStat = 0
        mClient?.stopLocation()
    }

    /*定位销毁释放资源*/
    fun onDestroy() {
        mOption = null
        listener = null
        mClient?.onDestroy()
    }

    interface OnLocationBackListener {
        //code -1为正在定位  -2为停止定位  1为定位成功  0为定位失败
        fun onLocation(code: Int, codeStr: String, location: LatLngData?)
    }
}
