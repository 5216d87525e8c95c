/*
 * Wraps the Pay library for Alipay and WeChat Pay behind one shared instance. It turns the
 * library's success, error and cancel callbacks into two integer codes for a single
 * PayTwinsListener. Callers get the instance with getIntance, register a listener with setTwings,
 * then start a payment. detach releases the Pay instance and drops the shared one, so the next
 * getIntance builds a new one.
 */
package com.valvanor.fjjhclient.ui.pay

import android.app.Activity

import com.valvanor.applib.pay.Pay
import com.valvanor.applib.pay.listener.PayListener
import com.valvanor.fjjhclient.constance.Constance

class PayUnitl(context: Activity) {

    private var tWing: PayTwinsListener? = null
    private var mActivity:Activity?=null

    init {
        mActivity = context
    }

    /**
     * If no listener is registered, the result is dropped.
     */
    private fun toTwings(payresult: Int,paytype:Int) {
        if (tWing != null) {
            tWing!!.toWings(payresult,paytype)
        }
    }

    var payListener: PayListener = object : PayListener {
        override fun onPaySuccess(mode: Pay.PayMode) {
            // Modes are matched by name, and a mode other than WXPAY or ALIPAY gets no callback.
            if (mode.name == Pay.PayMode.WXPAY.name) {
                toTwings(1,1)
            } else if (mode.name == Pay.PayMode.ALIPAY.name) {
                toTwings(1,2)
            }
        }

        override fun onPayError(mode: Pay.PayMode, error_code: Int, message: String) {
            if (mode.name == Pay.PayMode.WXPAY.name) {
                // WeChat error code 1 is reported as result 3. Other WeChat errors, every Alipay
                // error and every cancel report 2.
                if (error_code == 1) {
                    toTwings(3,1)
                } else {
                    toTwings(2,1)
                }
            } else if (mode.name == Pay.PayMode.ALIPAY.name) {
                toTwings(2,2)
            }
        }

        override fun onPayCancel(mode: Pay.PayMode) {
            if (mode.name == Pay.PayMode.WXPAY.name) {
                toTwings(2,1)
            } else if (mode.name == Pay.PayMode.ALIPAY.name) {
                toTwings(2,2)
            }
        }
    }

    fun startAliPay(orderInfo: String) {
        Pay.getIntance(mActivity).toPay(Pay.PayMode.ALIPAY, orderInfo, payListener)
    }

    fun startWXPay(data: Map<String, String>) {
        // The app id is stored globally before paying. Any missing key is sent as an empty string.
        Constance.WX_APPID = data.get("appid")?:""
        startWXPay(
            data.get("appid")?:"",
            data.get("partnerid")?:"",
            data.get("prepayid")?:"",
            data.get("package")?:"",
            data.get("noncestr")?:"",
            data.get("timestamp")?:"",
            data.get("sign")?:""
        )
    }

    fun startWXPay(
        appId: String,
        partnerId: String,
        prepayId: String,
        packageValue: String,
        nonceStr: String,
        timeStamp: String,
        sign: String
    ) {
        Pay.getIntance(mActivity).toWxPay(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, payListener)
    }

    fun detach(){
        // This acts on the shared instance, not necessarily on this one, and does nothing once
        // that instance is already cleared.
        if (mPayUnitl != null) {
            Pay.getIntance(mActivity).detach();
            if (mPayUnitl != null) {
                mPayUnitl!!.mActivity = null
            }
            mPayUnitl = null
        }
    }

    fun setTwings(listeners: PayTwinsListener) {
        tWing = listeners
    }

    interface PayTwinsListener {
        /**
         * payresult 支付结果 1成功 2失败或取消 3微信支付返回错误码1
         * paytype  支付方式1微信支付 2支付宝支付
         */
        fun toWings(payresult: Int, paytype: Int)
    }

    companion object {
        private var mPayUnitl: PayUnitl? = null

        /**
         * The Activity is kept only from the first call. Later calls return the existing instance
         * with that Activity until detach.
         */
        fun getIntance(context: Activity): PayUnitl {
            if (mPayUnitl == null) {
                synchronized(PayUnitl::class.java) {
                    if (mPayUnitl == null) {
                        mPayUnitl = PayUnitl(context)
                    }
                }
            }
            return mPayUnitl!!
        }
    }

}
