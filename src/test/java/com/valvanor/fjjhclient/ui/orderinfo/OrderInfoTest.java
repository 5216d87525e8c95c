/*
 * Robolectric tests of the order detail page for custom and group orders, each reached by tapping
 * a row of the seed user's order list through the OrderTest helpers. The order number is read back
 * from the intent the list started the page with. top joins the status label and the top button's
 * text with a bar, such as 已取消|联系客服, so one assertion covers both. Several tests advance the main
 * looper's clock to run the page's countdowns and refetches, and the server is stopped after each
 * test so the next one starts from the seed orders.
 */
package com.valvanor.fjjhclient.ui.orderinfo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.PayOrderData;
import com.valvanor.fjjhclient.ui.dialog.ShareDialog;
import com.valvanor.fjjhclient.ui.main.MainActivity;
import com.valvanor.fjjhclient.ui.orderlist.OrderTest;
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity;
import com.valvanor.fjjhclient.ui.purchase.PurchasesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest extends OrderTest {

    private static String no(Activity d) {
        return d.getIntent().getStringExtra("orderNo");
    }

    private static String top(Activity d) {
        return text(d, R.id.order_info_top_status) + "|" + text(d, R.id.order_info_top_bnt);
    }

    @Test
    public void customOrderDetailPaysCancelsAndDeletes() throws Exception {
        Activity d = detail(0);
        // The top button carries the remaining payment time, so only its leading minutes digit is
        // fixed; the rest moves with the clock.
        assertTrue(top(d), top(d).startsWith("待支付|去支付 (还剩2"));
        assertTrue(texts(d).containsAll(Arrays.asList("王先生", "四川省成都市武侯区人民南路四段3号T1栋1203", "送货上门", "尽快送达", "品酒汇(武侯祠店)", "待付款",
                "五粮液 第八代 52度 500ml", "¥999", "X1", "¥ 1018.8", "订单编号:   " + no(d), "取消订单", "去支付")));
        assertEquals(View.GONE, d.findViewById(R.id.orderinfo_price_coupon).getVisibility());
        assertEquals(PHONE, text(d, R.id.orderinfo_address_tel));
        click(d.findViewById(R.id.order_info_info_item_bnt));
        assertEquals("已复制", toast());
        // The copy button puts the order number on the system clipboard as the first clip item.
        assertEquals(no(d), ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        click(d.findViewById(R.id.order_info_top_bnt));
        Intent pay = next(PayOrderActivity.class);
        PayOrderData data = (PayOrderData) pay.getSerializableExtra("payData");
        // Amounts travel in hundredths of a yuan, so the ¥1018.8 total becomes 101880. Custom
        // orders use order type 1.
        assertEquals(no(d) + " 1 101880", data.getOrderCode() + " " + data.getOrderType() + " " + data.getOrderAmount());

        click(d.findViewById(R.id.order_info_bottom_bnt1));
        confirm("确认取消订单?");
        assertEquals("取消订单成功", toast());
        // A cancelled order turns the first bottom button into delete and hides the second one.
        assertEquals("已取消|联系客服", top(d));
        assertEquals(View.GONE, d.findViewById(R.id.order_info_bottom_bnt2).getVisibility());
        click(d.findViewById(R.id.order_info_bottom_bnt1));
        confirm("确认删除订单?");
        List<String> said = toasts();
        // Deleting ends on two toasts in this order: the success message, then 订单不存在, because the
        // page no longer finds the order.
        assertEquals(Arrays.asList("删除订单成功", "订单不存在"), said.subList(said.size() - 2, said.size()));
    }

    @Test
    public void countdownsEndTheWaitAndRefetchTheOrder() throws Exception {
        Activity d = detail(0);
        // Reads the minutes and seconds left from the top text, for example 29分58秒.
        Matcher left = Pattern.compile("(\\d+)分(\\d+)秒").matcher(top(d));
        assertTrue(left.find());
        // Advances the clock by the remaining time plus two seconds so the countdown is sure to
        // end: 29分58秒 gives 29 × 60 + 58 + 2 = 1800 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(left.group(1)) * 60 + Integer.parseInt(left.group(2)) + 2));
        assertEquals("已取消|联系客服", top(d));
        assertEquals("交易已取消，如有疑问请联系客服\n4000000000", text(d, R.id.order_info_top_mess));
        assertEquals(View.GONE, d.findViewById(R.id.order_info_top_bnt).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.order_info_bottom_bnts).getVisibility());
        // Marking the order paid on the server and then idling lets the expired page refetch and
        // move to awaiting acceptance.
        server.markPaid(no(d));
        idle(4000);
        assertEquals("待接单|联系客服", top(d));
        assertTrue(text(d, R.id.order_info_top_mess).startsWith("逾期未接单，订单将自动退，剩余接单时间"));
        assertEquals("申请退款", text(d, R.id.order_info_bottom_bnt1));
        // The refund is filed straight through the API, so only the page's own timing can reveal
        // the new state.
        api(Constance.INSTANCE.getADD_REFUND_URL(), null, "orderNo", no(d), "code", "1", "refundRemark", "");
        // Advancing 125 seconds and then idling gives the page time to refetch and show the refund
        // under review.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        idle(1000);
        assertEquals("退款申请中|联系客服", top(d));
    }

    @Test
    public void anOrderToEvaluateCanBeDeleted() throws Exception {
        // Seed row 3 is the order awaiting evaluation, which offers delete and evaluate.
        Activity d = detail(3);
        assertEquals(Arrays.asList("删除订单", "去评价"), Arrays.asList(text(d, R.id.order_info_bottom_bnt1),
                text(d, R.id.order_info_bottom_bnt2)));
        click(d.findViewById(R.id.order_info_bottom_bnt1));
        confirm("确认删除订单?");
        assertTrue(toasts().contains("删除订单成功"));
    }

    @Test
    public void refundApplicationCanBeWithdrawn() throws Exception {
        // Seed row 2 already has a refund under review. Withdrawing it returns the order to
        // awaiting receipt.
        Activity d = detail(2);
        assertEquals("退款申请中|联系客服", top(d));
        assertEquals("取消退款申请", text(d, R.id.order_info_bottom_bnt2));
        click(d.findViewById(R.id.order_info_bottom_bnt2));
        confirm("确认取消申请退款?");
        assertEquals("待收货|联系客服", top(d));
        assertEquals("申请退款", text(d, R.id.order_info_bottom_bnt1));
    }

    @Test
    public void commentIsShownAndDeletedWithinADay() throws Exception {
        login();
        Activity list = orders(R.id.me_bt_linear_one);
        // Saves a 4-point comment on row 3 through the API, with two picture paths joined by ^.
        api(Constance.INSTANCE.getSAVE_EVA_URL(), "{\"orderNo\":\"" + orderNo(list, 3) + "\",\"commentContent\":\"送得快\",\"score\":\"4\",\"commentPicture\":\"/img/1.png^/img/2.png\"}");
        click(row(list, 4));
        Activity old = follow();
        // Seed row 4 already carries a 5.0 comment. Its delete button stays hidden, unlike the one
        // on the comment just saved for row 3.
        assertTrue(texts(old).containsAll(Arrays.asList("我的评价", "5.0", "酒很正，下次还来。")));
        assertEquals(View.GONE, old.findViewById(R.id.order_info_eva_delete).getVisibility());
        click(row(list, 3));
        Activity d = follow();
        assertEquals("已完成|我的疑问", top(d));
        assertTrue(texts(d).containsAll(Arrays.asList("我的评价", "删除", "4.0", "送得快")));
        // Tapping the second picture opens the preview at position 1.
        click(((android.widget.GridView) d.findViewById(R.id.order_info_eva_gv)).getChildAt(1).findViewById(R.id.orderinfo_evapic_item_img));
        assertEquals(1, next(com.valvanor.fjjhclient.ui.pre.PhotoPreActivity.class).getIntExtra("EXTRA_CURRENT_POSITION", -1));
        click(d.findViewById(R.id.order_info_eva_delete));
        idle(1000);
        // Deleting the comment hides the whole evaluation section.
        assertEquals(View.GONE, d.findViewById(R.id.order_info_info_eva).getVisibility());
    }

    @Test
    public void groupOrderDetailPaysSharesAndLeadsToTheGroupBuy() throws Exception {
        Activity list = orders(R.id.me_bt_linear_one);
        // Switches the list to group orders. The short idle lets the new list load before row 0 is
        // tapped.
        click(list.findViewById(R.id.order_list_title_group));
        idle(500);
        click(row(list, 0));
        Activity d = follow();
        assertTrue(top(d), top(d).startsWith("待支付|去支付 (还剩"));
        // The group price is shown against the list price: ¥850 out of ¥980 is about 0.867, shown
        // as 8.67折.
        assertTrue(texts(d).containsAll(Arrays.asList("国窖1573 52度 500ml", "¥980（8.67折）", "X1", "￥850", "继续逛逛", "立即支付")));
        // The order time sits third from the end of the page's texts.
        assertTrue(texts(d).get(texts(d).size() - 3).startsWith("下单时间:   "));
        click(d.findViewById(R.id.order_info_bottom_bnt2));
        PayOrderData data = (PayOrderData) next().getSerializableExtra("payData");
        // Group orders pay with order type 3, and ¥850 becomes 85000.
        assertEquals(no(d) + " 3 85000", data.getOrderCode() + " " + data.getOrderType() + " " + data.getOrderAmount());
        click(d.findViewById(R.id.order_info_bottom_bnt1));
        Intent main = next();
        // 继续逛逛 opens the main activity with tWings 1.
        assertEquals(MainActivity.class.getName() + " 1", main.getComponent().getClassName() + " " + main.getIntExtra("tWings", 0));
        click(d.findViewById(R.id.orderinfo_price_group2_bnt));
        Intent group = next();
        // The group buy button opens PurchasesInfoActivity with group buy id 3001 and activity id
        // 4001.
        assertEquals(PurchasesInfoActivity.class.getName() + " 3001 4001", group.getComponent().getClassName() + " "
                + group.getLongExtra("groupBuyId", 0) + " " + group.getStringExtra("activityId"));

        // State tab 1 of the group list holds an order waiting to be shared.
        tab(list, 1);
        click(row(list, 0));
        Activity share = follow();
        assertTrue(top(share), top(share).startsWith("待分享|邀请好友 (还剩"));
        click(share.findViewById(R.id.order_info_bottom_bnt2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Inviting friends opens a ShareDialog whose summary names the order's product.
        assertEquals("我买了芝华士 12年 700ml，性价比超高，你也快来下单吧！", ((OrderInfoActivity) share).getShareParams().getSummary());
    }
}
