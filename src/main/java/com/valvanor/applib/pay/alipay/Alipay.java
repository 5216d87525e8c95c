/*
 * Runs an Alipay payment and reports the outcome to a PayListener on the main thread. startAliPay
 * stores the listener and calls the blocking payV2 on a new thread. The result map is posted
 * through a main-looper Handler to onResult, which maps the status to success, cancel or error.
 * detach clears the instance so the next getInstance builds a new one.
 */
package com.valvanor.applib.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.valvanor.applib.pay.Pay;
import com.valvanor.applib.pay.listener.PayListener;

import java.util.Map;

/**
 * 支付宝支付：payV2在子线程执行，结果回到主线程
 */
public class Alipay {

    private static Alipay mAlipay;
    private Activity mActivity;
    private PayListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Alipay(Activity activity) {
        mActivity = activity;
    }

    public static Alipay getInstance(Activity activity) {
        if (mAlipay == null) {
            mAlipay = new Alipay(activity);
        }
        return mAlipay;
    }

    public void startAliPay(final String orderInfo, PayListener listener) {
        mListener = listener;
        final Activity activity = mActivity;
        new Thread(() -> {
            final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            mHandler.post(() -> onResult(result));
        }).start();
    }

    private void onResult(Map<String, String> result) {
        PayListener listener = mListener;
        // Also covers a result that arrives after detach or after the listener was already used;
        // clearing it first reports each payment once.
        if (listener == null) {
            return;
        }
        mListener = null;
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            listener.onPaySuccess(Pay.PayMode.ALIPAY);
        } else if ("6001".equals(status)) {
            listener.onPayCancel(Pay.PayMode.ALIPAY);
        } else {
            listener.onPayError(Pay.PayMode.ALIPAY, Integer.parseInt(status), result.get("memo"));
        }
    }

    public void detach() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mActivity = null;
        mAlipay = null;
    }
}
