/*
 * Sends a WeChat payment request and later routes WeChat's response to the caller's PayListener.
 * startWXPay builds a new API object for the given app id and fails at once with code 1 when
 * WeChat is missing. Otherwise it registers the app and sends a PayReq, keeping the listener. The
 * static onResp reaches the singleton to report that pending listener once, and detach releases
 * the API and the singleton.
 */
package com.valvanor.applib.pay.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvanor.applib.pay.Pay;
import com.valvanor.applib.pay.listener.PayListener;

/**
 * 微信支付，结果由WXPayEntryActivity.onResp交给onResp(errCode, errStr)
 */
public class WeiXinPay {

    private static WeiXinPay mWeiXinPay;
    private Activity mActivity;
    private IWXAPI mApi;
    private PayListener mListener;

    private WeiXinPay(Activity activity) {
        mActivity = activity;
    }

    public static WeiXinPay getInstance(Activity activity) {
        if (mWeiXinPay == null) {
            mWeiXinPay = new WeiXinPay(activity);
        }
        return mWeiXinPay;
    }

    public void startWXPay(String appId, String partnerId, String prepayId, String packageValue,
                           String nonceStr, String timeStamp, String sign, PayListener listener) {
        mApi = WXAPIFactory.createWXAPI(mActivity, appId);
        if (!mApi.isWXAppInstalled()) {
            listener.onPayError(Pay.PayMode.WXPAY, 1, "未安装微信或者微信版本过低");
            return;
        }
        mApi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // Stored before sending so the later onResp finds it; cleared again if the send is
        // refused, which reports code -1 instead.
        mListener = listener;
        if (!mApi.sendReq(req)) {
            mListener = null;
            listener.onPayError(Pay.PayMode.WXPAY, -1, "微信支付请求发送失败");
        }
    }

    /**
     * 微信返回的BaseResp：errCode 0成功，-2取消，其余失败
     */
    public static void onResp(int errCode, String errStr) {
        // Ignores responses with no pending request, such as after detach or a second delivery.
        if (mWeiXinPay == null || mWeiXinPay.mListener == null) {
            return;
        }
        PayListener listener = mWeiXinPay.mListener;
        // Cleared before the callback, so a listener that starts a new payment inside the callback
        // does not have its new listener wiped.
        mWeiXinPay.mListener = null;
        if (errCode == 0) {
            listener.onPaySuccess(Pay.PayMode.WXPAY);
        } else if (errCode == -2) {
            listener.onPayCancel(Pay.PayMode.WXPAY);
        } else {
            listener.onPayError(Pay.PayMode.WXPAY, errCode, errStr == null ? "" : errStr);
        }
    }

    public void detach() {
        if (mApi != null) {
            mApi.detach();
        }
        mApi = null;
        mListener = null;
        mActivity = null;
        mWeiXinPay = null;
    }
}
