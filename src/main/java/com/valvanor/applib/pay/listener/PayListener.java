/*
 * Each method receives the PayMode that produced it, so one listener can serve both Alipay and
 * WeChat payments.
 */
package com.valvanor.applib.pay.listener;

import com.valvanor.applib.pay.Pay;

/**
 * 支付结果回调
 */
public interface PayListener {

    void onPaySuccess(Pay.PayMode mode);

    /**
     * @param errorCode 微信未安装为1，参数异常为7，其余为支付方返回的错误码
     */
    void onPayError(Pay.PayMode mode, int errorCode, String message);

    void onPayCancel(Pay.PayMode mode);
}
