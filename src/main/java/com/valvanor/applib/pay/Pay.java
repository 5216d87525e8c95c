/*
 * Entry point for paying by WeChat or Alipay from one Activity. toPay routes by mode; the WeChat
 * path parses the server's JSON, checks the required fields and passes them to WeiXinPay, while
 * the Alipay path passes the order string to Alipay unchanged. Any parameter problem is reported
 * through PayListener.onPayError. The single Pay keeps the Activity it was created with until
 * detach releases both payment helpers and clears it.
 */
package com.valvanor.applib.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.valvanor.applib.pay.alipay.Alipay;
import com.valvanor.applib.pay.listener.PayListener;
import com.valvanor.applib.pay.weixin.WeiXinPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */

public class Pay {

    public static enum PayMode {
        /**
         * 微信
         */
        WXPAY,
        /**
         * 支付宝
         */
        ALIPAY;
    }

    /**
     * Error code sent to onPayError for every missing or invalid parameter.
     */
    private int PAY_PARAMETERS_ERROE = 7;

    private static Pay mPay = null;
    private Activity mContext;

    private Pay(Activity context) {
        this.mContext = context;

    }

    /**
     * Only the first call's Activity is kept; later calls get the same object and their context is
     * ignored until detach clears it.
     */
    public static Pay getIntance(Activity context) {
        if (mPay == null) {
            synchronized (Pay.class) {
                if (mPay == null) {
                    mPay = new Pay(context);
                }
            }
        }
        return mPay;
    }

    public void toPay(PayMode mode, String data, PayListener payListener) {
        // Modes are matched by name ignoring case; a mode matching neither branch does nothing.
        if (mode.name().equalsIgnoreCase(PayMode.WXPAY.name())) {
            toWxPay(data, payListener);

        } else if (mode.name().equalsIgnoreCase(PayMode.ALIPAY.name())) {
            toAliPay(data, payListener);
        }
    }

    /**
     * @param data        服务器返回的数据
     * @param payListener 微信支付监听
     */
    public void toWxPay(String data, PayListener payListener) {
        if (null != data) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                if (null != payListener) {
                    payListener.onPayError(PayMode.WXPAY, PAY_PARAMETERS_ERROE, "参数异常");
                }
                return;
            }
            // Six fields are required here; packageValue is not checked at this step, but the
            // overload below rejects it when empty.
            if (TextUtils.isEmpty(json.optString("appId")) || TextUtils.isEmpty(json.optString("partnerId")) || TextUtils.isEmpty(json.optString("prepayId")) ||
                    TextUtils.isEmpty(json.optString("nonceStr")) || TextUtils.isEmpty(json.optString("timeStamp")) || TextUtils.isEmpty(json.optString("sign"))) {
                if (null != payListener) {
                    payListener.onPayError(PayMode.WXPAY, PAY_PARAMETERS_ERROE, "参数异常");
                }
                return;
            }
            toWxPay(json.optString("appId"), json.optString("partnerId"), json.optString("prepayId"), json.optString("packageValue"),
                    json.optString("nonceStr"), json.optString("timeStamp"), json.optString("sign"), payListener);

        } else {
            // When both data and payListener are null the call returns silently.
            if (null != payListener) {
                payListener.onPayError(PayMode.WXPAY, PAY_PARAMETERS_ERROE, "参数异常");
                return;
            }
        }
    }

    /**
     * @param appId       appid
     * @param partnerId   商户号
     * @param prepayId    预付单号
     * @param packageStr  拓展字段
     * @param nonceStr    随机串
     * @param timeStamp   时间戳
     * @param sign        签名
     * @param payListener 微信支付监听
     */
    public void toWxPay(String appId, String partnerId, String prepayId, String packageStr,
                        String nonceStr, String timeStamp, String sign, PayListener payListener) {
        // All seven values, packageStr included, must be non-empty before WeiXinPay is started.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) ||
                TextUtils.isEmpty(packageStr) || TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(sign)) {
            if (null != payListener) {
                payListener.onPayError(PayMode.WXPAY, PAY_PARAMETERS_ERROE, "参数异常");
            }
            return;
        }
        WeiXinPay.getInstance(mContext).startWXPay(appId, partnerId, prepayId, packageStr, nonceStr, timeStamp, sign, payListener);
    }

    /**
     * @param require     参数
     * @param payListener 阿里支付监听
     */
    public void toAliPay(String require, PayListener payListener) {
        // Alipay starts only when a listener is given; with a null listener nothing happens.
        if (null != require) {
            if (null != payListener) {
                Alipay.getInstance(mContext).startAliPay(require, payListener);
            }
        } else {
            if (null != payListener) {
                payListener.onPayError(PayMode.ALIPAY, PAY_PARAMETERS_ERROE, "参数异常");
            }
        }
    }

    /**
     * 需要在依附的页面释放资源
     */
    public void detach() {
        // Releases both payment helpers and clears the singleton, so the next getIntance builds a
        // new Pay bound to the Activity passed then.
        if (Alipay.getInstance(mContext) != null) {
            Alipay.getInstance(mContext).detach();
        }
        if (WeiXinPay.getInstance(mContext) != null) {
            WeiXinPay.getInstance(mContext).detach();
        }
        if (mPay != null) {
            if (mPay.mContext != null) {
                mPay.mContext = null;
            }
            mPay = null;
        }
    }

}
