/*
 * Validates SMS login input and issues the two login requests, reporting results to the fragment
 * by posting to liveDatas keys. getPhoneCode sends the phone number and posts phoneCodeStat on
 * success. loginForSms sends phone, code and a terminal type, posts loginData, and shows the
 * progress dialog around the request. Each validation failure shows one toast and returns before
 * any request is made.
 */
package com.valvanor.fjjhclient.ui.login

import android.app.Application
import android.text.TextUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.LoginInfoData
import com.valvanor.fjjhclient.net.BaseViewModel

class LoginViewModel(context: Application) : BaseViewModel(context) {
    /**
     * 获取验证码
     */
    fun getPhoneCode(phone: String, termChecked: Boolean) {
        // The terms check comes before the phone check here, the reverse of loginForSms, so with
        // both wrong the user sees the terms message.
        if (!termChecked) {
            toast("还未同意用户协议")
            return
        }
        // Only the length is checked: a 10-character number is rejected, and any 11-character
        // string passes.
        if (TextUtils.isEmpty(phone) || (phone.length != 11)) {
            toast("手机号码格式不正确")
            return
        }
        val map = HashMap<String, String>()
        map["phone"] = phone
        // The response body is read as a plain String and not inspected; success alone posts 1.
        request(Constance.LOGIN_SEND_URL)
            .bean(String::class.java)
            .get(map)
            .onSuccess { it ->
                liveDatas?.post("phoneCodeStat", 1)
            }
    }

    /**
     * 验证码登陆
     */
    fun loginForSms(phone: String, code: String, termChecked: Boolean) {
        // Checks run phone, then code, then terms, and the first failure toasts and stops.
        if (TextUtils.isEmpty(phone) || (phone.length != 11)) {
            toast("手机号码格式不正确")
            return
        }
        if (TextUtils.isEmpty(code)) {
            toast("还未输入验证码")
            return
        }
        if (!termChecked) {
            toast("还未同意用户协议")
            return
        }

        showDialog()
        val map = HashMap<String, String>()
        map["telephone"] = phone
        map["smsCode"] = code
        map["terminalType"] = "2"
        request(Constance.LOGIN_SMSLOGIN_URL)
            .bean(LoginInfoData::class.java)
            .get(map)
            .onStart {
                showDialog()
            }
            .onSuccess { it ->
                toast(it.message)
                // Posted only with data, so the fragment observer never receives null.
                if (it.data != null) liveDatas?.post("loginData", it.data)
            }
            .onEnd {
                dissDialog()
            }
    }
}
