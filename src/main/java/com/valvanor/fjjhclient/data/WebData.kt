/*
 * Describes a web page to open: a title, a type code, a base URL and a map of query parameters.
 * allUrl joins the map into key=value pairs separated by & and appends them after a question mark,
 * or returns the bare URL when the map is null or empty.
 */
package com.valvanor.fjjhclient.data

import android.text.TextUtils
import java.io.Serializable

class WebData : Serializable {
    var titleName = ""
    var webType = 0
    var url = ""

    var isBack = false

    var datas: MutableMap<String, Any?>? = null

    constructor(webType: Int) {
        datas = HashMap()
        this.webType = webType
        // Only this constructor applies the preset titles for types 1, 2 and 3, each with an empty
        // URL; any other type keeps the defaults.
        initExtra()
    }

    fun putExtra(key: String, value: Any) {
        if (datas == null) {
            datas = HashMap()
        }
        datas!![key] = value
    }

    constructor() {
        datas = HashMap()
    }
    /**
     * The map is kept as passed, not copied, so later putExtra calls write into the caller's map.
     */
    constructor(datas: MutableMap<String, Any?>?, titleName: String, webType: Int, url: String) {
        this.datas = datas
        this.titleName = titleName
        this.webType = webType
        this.url = url
    }

    /**
     * Leaves datas null; putExtra creates the map on its first call, and paramStr returns an empty
     * string until then.
     */
    constructor(titleName: String, webType: Int, url: String) {
        this.titleName = titleName
        this.webType = webType
        this.url = url
    }

    private fun initExtra() {
        if (webType == 1) {
            titleName = "帮助中心"
            url = ""
        } else if (webType == 2) {
            titleName = "关于星河商城"
            url = ""
        } else if (webType == 3) {
            titleName = "店铺资质"
            url = ""
        }
    }

    private val paramStr: String get() {
        if (datas == null) {
            return ""
        }
        var param = ""
        for (key in datas!!.keys) {
            // Keys and values go in through string templates with no URL encoding, and a null
            // value is written as the text null.
            param += "$key=${datas!![key]}&"
        }
        if (param.isNotEmpty()) {
            // Drops the trailing & left by the loop; for example a=1&b=2& becomes a=1&b=2.
            param = param.substring(0, param.length - 1)
        }
        return param
    }

    val  allUrl: String get() {
        val param = paramStr
        return if (TextUtils.isEmpty(param)||param =="null") {
            url
        } else {
            "$url?$param"
        }
    }


}
