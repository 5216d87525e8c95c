/*
 * Shared stateless helpers for screens: date checks on "yyyy-MM-dd…" strings, number and duration
 * formatting, ViewModel lookup, reverse geocoding and URL query parsing. They also cover a login
 * check based on the stored "token", toasts, phone calls and sharing through ShareUtil. Each
 * helper stands alone; the login check and the share calls read stored or passed-in data and
 * report back through callbacks, so no call order is required.
 */
package com.valvanor.fjjhclient.untils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.valvanor.applib.shareutil.ShareConfig
import com.valvanor.applib.shareutil.ShareManager
import com.valvanor.applib.shareutil.ShareUtil
import com.valvanor.applib.shareutil.share.ShareListener
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.ui.dialog.SharesListener
import com.valvanor.fjjhclient.ui.login.LoginActivity
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import pub.devrel.easypermissions.EasyPermissions

object AppUntil {

    /**
     * 是否是今天
     */
    fun isNow(date: String): Boolean {
        val currentDate = Date()
        val yearSdf = SimpleDateFormat("yyyy-MM-dd")
        val yearStr = yearSdf.format(currentDate)
        // Only the first 10 characters are compared, e.g. "2020-05-01 10:00" matches when today
        // formats as "2020-05-01"; a shorter string throws.
        val mayDay = date.substring(0, 10)
        return mayDay == yearStr
    }

    /**
     * 昨日
     */
    fun isPreDay(date: String): Boolean {
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        // Calendar is lenient by default, so an hour of -24 rolls back to midnight of the previous
        // day, and only the date part is formatted.
        c.set(Calendar.HOUR_OF_DAY, -24)
        val d = c.time
        val yearSdf = SimpleDateFormat("yyyy-MM-dd")
        val yearStr = yearSdf.format(d)
        val mayDay = date.substring(0, 10)
        return mayDay == yearStr
    }

    /**
     * 是否是今年
     */
    fun isNowYear(date: String): Boolean {
        val currentDate = Date()
        val yearSdf = SimpleDateFormat("yyyy")
        val yearStr = yearSdf.format(currentDate)
        val mayDay = date.substring(0, 4)
        return mayDay == yearStr
    }

    /**
     * 获取百分比
     */
    fun getPercentage(big: Double, little: Double): String {
        // The ratio is rounded to two places before scaling, e.g. little 1, big 3: 0.333… → "0.33"
        // → 33.0 → "33.00%".
        return formatToCeiling(formatToCeiling(little / big).toDouble() * 100) + "%"
    }

    /**
     * 保留两位小数
     */
    fun formatToCeiling(floatNo: Double): String {
        val myformat = DecimalFormat()
        // DecimalFormat rounds half-even, so 0.125 gives "0.12" and 0.135 gives "0.14"; the value
        // is then parsed and formatted a second time with the same pattern.
        myformat.applyPattern("##0.00")
        val tempFloatNo = myformat.format(floatNo).toDouble()
        return myformat.format(tempFloatNo)
    }

    /**
     * 获取viewModel
     */
    fun <T : ViewModel> obtainViewModel(fragment: Fragment, claz: Class<T>): T {
        return ViewModelProviders.of(fragment).get(claz)
    }

    fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, claz: Class<T>): T {
        return ViewModelProviders.of(activity).get(claz)
    }

    /**
     * 高德地图逆地理编码，获取坐标对应的地址
     */
    fun getPosiInfo(context: Context, pisiLng: LatLng, lisener: PositionListener) {
        var search = GeocodeSearch(context)
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(re: RegeocodeResult?, rCode: Int) {
                // Only result code 1000 is handled as success; any other code hands the listener
                // null, so callers must handle a null address.
                if (rCode == 1000) {
                    var address = re!!.regeocodeAddress
                    lisener.posi(address)
                } else {
                    lisener.posi(null)
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
        })
        var point = LatLonPoint(pisiLng.latitude, pisiLng.longitude)
        // The search runs asynchronously with a 1000 radius and AMap coordinates; the result
        // arrives later through the listener set above.
        search.getFromLocationAsyn(
            RegeocodeQuery(
                point,
                1000F, GeocodeSearch.AMAP
            )
        )
    }

    interface PositionListener {
        fun posi(address: RegeocodeAddress?)
    }


    fun isStrNull(str: String?): Boolean {
        // The literal text "null" counts as empty, alongside null and "".
        return TextUtils.isEmpty(str) || str.equals("null")
    }

    fun isLogin(): Boolean {
        val token = SpUtils.decodeString("token", "")
        // Logged in just means a non-empty token is stored; it is not checked against the server.
        return !isStrNull(token)
    }

    /**
     * 判断是否登录
     * 未登录跳转登录界面
     */
    fun checkToLogin(context: Context?, action: () -> Unit) {
        // When not logged in, the action is dropped, not deferred; it only runs if the caller
        // calls again after login.
        if (isLogin()) action.invoke()
        else LoginActivity.toLogin(context)
    }

    fun toast(context: Context, mess: String?) {
        val toast = Toast(context)
        var view = View.inflate(context, R.layout.toast, null)
        var tv = view.findViewById<TextView>(R.id.toast_tv)
        tv.layoutParams = tv.layoutParams
        tv.text = mess
        toast.view = view
        var yOffset = context.resources.getDimensionPixelSize(R.dimen.dimen_150px);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /**
     * 截取URL中?后面的参数部分
     */
    private fun truncateUrlPage(strURL: String?): String? {
        if (TextUtils.isEmpty(strURL))
            return null
        // With no "?" the whole string is returned as the query, e.g. "x=1&y=2" stays as is; with
        // several, only the part between the first and second "?" is kept.
        var arrSplit = strURL!!.split("?")

        if (arrSplit.size > 1) {
            return arrSplit[1]
        }
        return strURL
    }

    /**
     * 解析URL中的参数,封装成<key,value>的集合
     */
    fun getRequestParamMap(URL: String): MutableMap<String, String>? {
        if (TextUtils.isEmpty(URL))
            return null
        var requestUrl: String? = truncateUrlPage(URL)
        if (TextUtils.isEmpty(requestUrl)) {
            return null
        }
        val mapRequest = HashMap<String, String>()
        for (str in requestUrl!!.split("&")) {
            // Pairs without "=" are skipped. "y=" stores an empty value, and "k=a=b" keeps only
            // "a". A repeated key keeps its last value.
            val strSplit = str.split("=")
            if (strSplit.size > 1) {
                if (TextUtils.isEmpty(strSplit[1])) {
                    mapRequest[strSplit[0]] = ""
                } else {
                    mapRequest[strSplit[0]] = strSplit[1]
                }
            }
        }
        return mapRequest
    }

    fun getStr(list: List<Map<String, Any>?>, key: String): String {
        var strs = ""
        for (map in list) {
            if (map != null) {
                val str = map[key]
                // A map without the key appends the text "null", since the missing value is turned
                // into a string.
                strs += str
                strs += "、"

            }
        }
        if (strs.isNotEmpty()) {
            // Drops the trailing separator, e.g. [{name=A},{name=B}] with key "name" gives "A、B";
            // an empty list or all-null maps gives "".
            strs = strs.substring(0, strs.length - 1)
        }
        return strs
    }

    fun getStrs(list: List<String?>): String {
        var strs = ""
        for (map in list) {
            if (map != null) {
                strs += map
                strs += ","

            }
        }
        if (strs.isNotEmpty()) {
            // Same trimming as getStr with "," as separator, e.g. ["a", null, "b"] gives "a,b".
            strs = strs.substring(0, strs.length - 1)
        }
        return strs
    }

    /**
     * 拨打电话（直接拨打电话）
     *
     * @param number 电话号码
     */
    fun getPersionCall(context: Context, number: String?) {
        val phoneString = Manifest.permission.CALL_PHONE
        // Only checks the CALL_PHONE permission and does not request it; without it the user is
        // told to grant it in settings.
        if (EasyPermissions.hasPermissions(context, phoneString)) {
            callPhone(context.applicationContext!!, number)
        } else {
            toast(context, "无法调起拨打，请到设置中授权")
        }
    }

    fun callPhone(context: Context?, number: String?) {
        if (isStrNull(number)) {
            Toast.makeText(context, "号码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        // The call may be started from the application context, which is not an activity, so a new
        // task flag is needed for startActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse("tel:$number")
        context?.startActivity(intent)
    }


    /**
     * 将毫秒时长格式化为天时分秒
     */
    fun getTimeStr(time: Long): String {
        val day = 24 * 60 * 60 * 1000//天
        val hour = 60 * 60 * 1000//时
        val min = 60 * 1000//分
        val d = time / day
        // The Int unit sizes are multiplied by a Long, so the arithmetic is done in Long. Example:
        // 90061000 ms → 1 day, remainder 3661000 → 1 hour, 1 minute, 1 second → "1天1时1分1秒".
        val dmod = time - d * day
        val h = dmod / hour
        val hmod = dmod - h * hour
        val m = hmod / min
        val mmod = hmod - m * min
        val s = mmod / 1000
        var str = ""
        if (d > 0) {
            str = d.toString() + "天" + h + "时" + m + "分" + s + "秒"
        } else if (h > 0) {
            str = h.toString() + "时" + m + "分" + s + "秒"
        } else if (m > 0) {
            str = m.toString() + "分" + s + "秒"
        } else {
            // Negative durations end here with every part at or below zero, e.g. -5000 ms gives s
            // = -5, shown as "0秒".
            str = (if (s < 0) 0 else s).toString() + "秒"
        }
        return str
    }


    /**
     * 创建时间是否在24小时内
     */
    fun in24StartTime(startTime: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        var isIn = false
        val inTime = currentTime - startTime
        // The bound is inclusive, and a start time in the future gives a negative difference,
        // which also counts as within 24 hours.
        if (inTime <= 24 * 60 * 60 * 1000) {
            isIn = true
        }
        return isIn
    }

    //去分享
    fun toShare(
        context: Context, media_type: Int, shareData: ShareData?, listener: SharesListener?
    ) {
        if (shareData != null) {
            // The share manager is re-initialised on every call with the app id carried by the
            // data, so different items can share under different ids.
            ShareManager.init(ShareConfig.instance().wxId(shareData.appId))
            val shareListener = object : ShareListener() {
                override fun shareFailure(e: Exception?) {
                    // Each callback reports type 3 with code 2 for failure, 1 for success, 3 for
                    // cancel and 4 for app not installed.
                    listener?.shareBack(3, 2, "分享失败")
                }

                /*** 分享成功  */
                override fun shareSuccess() {
                    listener?.shareBack(3, 1, "分享成功")
                }

                /*** 分享取消  */
                override fun shareCancel() {
                    listener?.shareBack(3, 3, "分享取消")
                }

                /*** 应用未安装  */
                override fun shareNotInstall() {
                    listener?.shareBack(3, 4, "你没有安装该应用")
                }
            }
            // Types 1 and 2 share to ShareUtil.WX and ShareUtil.WX_TIMELINE; 3 and 4 pass platform
            // ids 1 and 2 directly. Any other type shares nothing and never calls the listener.
            when (media_type) {
                1 -> ShareUtil.shareMedia(
                    context,
                    ShareUtil.WX,
                    shareData.title,
                    shareData.summary,
                    shareData.targetUrl,
                    shareData.thumb,
                    shareListener
                )
                2 -> ShareUtil.shareMedia(
                    context,
                    ShareUtil.WX_TIMELINE,
                    shareData.title,
                    shareData.summary,
                    shareData.targetUrl,
                    shareData.thumb,
                    shareListener
                )
                3 -> ShareUtil.shareMedia(
                    context,
                    1,
                    shareData.title,
                    shareData.summary,
                    shareData.targetUrl,
                    shareData.thumb,
                    shareListener
                )
                4 -> ShareUtil.shareMedia(
                    context,
                    2,
                    shareData.title,
                    shareData.summary,
                    shareData.targetUrl,
                    shareData.thumb,
                    shareListener
                )
            }
        } else {
            toast(context, "没有数据哦!")
        }
    }


    //分享到小程序
    fun toShareMini(
        context: Context, shareData: ShareData?, listener: SharesListener?
    ) {
        if (shareData != null) {
            // Same per-call initialisation and callback codes as toShare; the target is set by
            // miniPId and the call always goes to ShareUtil.WX_MINI.
            ShareManager.init(ShareConfig.instance().wxId(shareData.appId))
            val shareListener = object : ShareListener() {
                override fun shareFailure(e: Exception?) {
                    listener?.shareBack(3, 2, "分享失败")
                }

                /*** 分享成功  */
                override fun shareSuccess() {
                    listener?.shareBack(3, 1, "分享成功");
                }

                /*** 分享取消  */
                override fun shareCancel() {
                    listener?.shareBack(3, 3, "分享取消");
                }

                /*** 应用未安装  */
                override fun shareNotInstall() {
                    listener?.shareBack(3, 4, "你没有安装该应用");
                }
            }
            ShareUtil.shareMini(context, ShareUtil.WX_MINI, shareData.miniPId, shareData.title,
                shareData.summary,
                shareData.targetUrl,
                shareData.thumb,

                shareListener
            )
        } else {
            toast(context, "没有数据哦!")
        }
    }

}
