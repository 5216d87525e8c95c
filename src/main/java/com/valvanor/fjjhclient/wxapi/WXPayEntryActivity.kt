/*
 * Receives WeChat payment results: the launching intent, and any later one, goes to the WeChat
 * SDK, which calls back onResp. onResp forwards the error code and message to WeiXinPay and closes
 * the screen.
 */
package com.valvanor.fjjhclient.wxapi

import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.pay.weixin.WeiXinPay
import com.valvanor.applib.vo.BaseActivity
import com.valvanor.fjjhclient.constance.Constance
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * @description:微信支付回调页面,必须在包名下面
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null


    override fun getLayoutId(): Int = 0

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Must run before onNewIntent, whose non-null assertion relies on this instance.
        api = WXAPIFactory.createWXAPI(this, Constance.WX_APPID)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        //接口调用结果，回调到这里
        WeiXinPay.onResp(resp.errCode, resp.errStr)
        // Closes this callback screen once the result is forwarded.
        finish()
    }

    override fun onNewIntent(intents: Intent) {
        super.onNewIntent(intents)
        // Stores the new intent so later reads of intent see it rather than the launching one.
        intent = intents
        api!!.handleIntent(intent, this)
    }
}
