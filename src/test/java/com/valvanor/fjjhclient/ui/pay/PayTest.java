/*
 * Robolectric tests of the payment flow: the pay page, the result page, the WeChat callback
 * activity and the result codes PayUnitl reports. Tests that need an order log in and create a
 * fresh unpaid one through the API. They then open the pay page with the same intent toPay builds.
 * The @After method stops the server and resets the Alipay test status, so a status set by one
 * test does not carry into the next.
 */
package com.valvanor.fjjhclient.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.PayOrderData;
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity;
import com.valvanor.fjjhclient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.by;
import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {

    @After
    public void freshServer() {
        stopServer();
        // Resets the status every Alipay call reports, because the last test changes it.
        PayTask.setResultStatusForTest("6001");
    }

    /** An unpaid pickup order of two bottles of 张裕 (2 × 168 yuan) at shop 1001, as the confirm page creates it. */
    private static String order() throws Exception {
        // The goods price is in hundredths of a yuan: 16800 × 2 = 33600, which is ¥336.
        String body = "{\"deliveryType\":\"2\",\"vendorId\":1001,\"userAddressId\":\"1\",\"deliveryTime\":\"\",\"remark\":\"\","
                + "\"listGoods\":[{\"goodsId\":2004,\"goodsPrice\":16800,\"activityFlag\":false,\"sum\":2}]}";
        return JSON.parseObject(api(Constance.INSTANCE.getCUSTOME_ORDER_URL(), body)).getJSONObject("data").getString("orderNo");
    }

    private static PayOrderData payData(String orderNo) {
        // 33600 is the ¥336 total. 1800000 matches the 30分0秒 countdown checked below (30 × 60 ×
        // 1000 ms).
        return new PayOrderData(orderNo, 1, 33600, "品酒汇(武侯祠店)", 1800000);
    }

    private static Activity payPage(String orderNo) throws Exception {
        Map<String, String> payStr = new HashMap<>();
        payStr.put("payChannel", "3");
        payStr.put("orderNo", orderNo);
        payStr.put("body", "向商家品酒汇(武侯祠店)支付金额为336元");
        // Starts the pay page with the intent toPay builds from the pay data and the JSON pay
        // string.
        return start(PayOrderActivity.class, by(c -> PayOrderActivity.Companion.toPay(c, payData(orderNo), JSON.toJSONString(payStr))));
    }

    private static String status(String orderNo) throws Exception {
        // Reads the order's showStatus field from the order info API.
        return api(Constance.INSTANCE.getCUSTOM_ORDER_INFO_URL() + "?orderNo=" + orderNo).getString("showStatus");
    }

    @Test
    public void payHandsTheServersWeChatParametersToWeChatWhichIsMissingHere() throws Exception {
        login();
        String orderNo = order();
        Activity pay = payPage(orderNo);
        shows(pay.getWindow().getDecorView(), "品酒汇(武侯祠店)", "￥336", "确认支付");
        // Accepts either the full 30 minutes or a time a few seconds under it, since the clock may
        // have moved.
        assertTrue(text(pay, R.id.payorder_time).matches("剩余支付时间： (30分0秒|29分5\\d秒)"));
        // The app id is blanked first. After the pay tap it reads the placeholder value again.
        Constance.INSTANCE.setWX_APPID("");
        click(pay.findViewById(R.id.payorder_bnt));
        assertEquals("YOUR_WECHAT_APP_ID", Constance.INSTANCE.getWX_APPID());
        // WeChat is not installed here, so the page shows a toast, finishes and opens the failure
        // result, while the order stays unpaid.
        assertEquals("未安装微信或者微信版本过低", toast());
        assertTrue(pay.isFinishing());
        Activity result = follow();
        shows(result.getWindow().getDecorView(), "支付结果", "订单支付失败，请重新支付");
        assertEquals("待付款", status(orderNo));

        click(result.findViewById(R.id.payresult_toorder));
        Intent detail = next(OrderInfoActivity.class);
        // The result page's order button opens the detail with order type 1.
        assertEquals(orderNo + "|1", detail.getStringExtra("orderNo") + "|" + detail.getIntExtra("orderType", 0));
    }

    @Test
    public void paidOrderShowsTheAmountAwaitingConfirmation() throws Exception {
        login();
        String orderNo = order();
        // With the order paid on the server and pay result 1, the result page waits for
        // confirmation while the order awaits acceptance.
        server.markPaid(orderNo);
        PayOrderData paid = payData(orderNo);
        paid.setPayResult(1);
        Activity result = start(PayResultActivity.class, by(c -> PayResultActivity.Companion.toPayResult(c, paid)));
        shows(result.getWindow().getDecorView(), "订单支付待确认", "336", "￥336");
        assertEquals("待接单", status(orderNo));
        click(result.findViewById(R.id.payresult_tomain));
        // The back-to-main button opens the main activity with tWings 0.
        assertEquals(0, next().getIntExtra("tWings", -1));
    }

    @Test
    public void weChatCallbackHandsThePayRespToApplibAndCloses() throws Exception {
        // Builds a WeChat pay response and sends it through the WeChat SDK's message channel, as
        // WeChat would.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx2026";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + Constance.INSTANCE.getWX_APPID();
        args.bundle = bundle;
        // The wrapper context reports WeChat's package name, so the message appears to come from
        // WeChat.
        assertTrue(MMessageActV2.send(new android.content.ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // The intent the SDK started is replayed with the token extra added.
        Intent fromWeChat = next().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity callback = start(WXPayEntryActivity.class, fromWeChat);
        // The callback activity finishes at once and starts nothing.
        assertTrue(callback.isFinishing());
        assertNull(next());
    }

    @Test
    public void alipayAndWeChatOutcomesReachThePayPageAsPayUnitlCodesThem() throws Exception {
        login();
        Activity pay = payPage(order());
        List<String> results = new ArrayList<>();
        PayUnitl unit = PayUnitl.Companion.getIntance(pay);
        // Records each callback as result/type.
        unit.setTwings((result, type) -> results.add(result + "/" + type));
        // The three Alipay calls report 2/2 first, then 1/2 under status 9000, then 2/2 under
        // status 4000.
        unit.startAliPay("app_id=2021&biz_content=x");
        idle(300);
        PayTask.setResultStatusForTest("9000");
        unit.startAliPay("app_id=2021&biz_content=x");
        idle(300);
        PayTask.setResultStatusForTest("4000");
        unit.startAliPay("app_id=2021&biz_content=x");
        idle(300);
        // An empty WeChat parameter map reports 2/1, while a map holding all seven keys reports
        // 3/1.
        unit.startWXPay(new HashMap<>());
        Map<String, String> wx = new HashMap<>();
        for (String k : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}) wx.put(k, "x");
        unit.startWXPay(wx);
        // Detaches the unit from the page before the collected results are checked.
        unit.detach();
        assertEquals("[2/2, 1/2, 2/2, 2/1, 3/1]", results.toString());
    }
}
