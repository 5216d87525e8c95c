/*
 * Robolectric tests of the seed user's order lists opened from the Me tab: the custom and group
 * lists behind R.id.me_bt_linear_one and the driving list behind R.id.me_bt_linear_two. Each test
 * drives a list through the OrderTest helpers by switching state tabs, tapping row buttons and
 * answering confirm dialogs. It then checks the rows, the started intents and the toasts. The
 * states helper reads one label per row, scrolling each row into view first, so a whole list's
 * states can be compared in one assertion.
 */
package com.valvanor.fjjhclient.ui.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.PayOrderData;
import com.valvanor.fjjhclient.ui.evaluate.EvaluateActivity;
import com.valvanor.fjjhclient.ui.main.MainActivity;
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity;
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTest {

    /**
     * Collects the given text view of every adapter position in order. row scrolls each position
     * into view because the RecyclerView only holds view holders for bound rows.
     */
    private static List<String> states(Activity a, int id) throws InterruptedException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(a); i++) out.add(text(row(a, i), id));
        return out;
    }

    @Test
    public void customOrdersByStateWithPayEvaluateAndCancelFromARow() throws Exception {
        Activity a = orders(R.id.me_bt_linear_one);
        // These are the seed custom orders, newest first.
        assertEquals(Arrays.asList("待付款", "待收货", "退款申请中", "待评价", "已完成"), states(a, R.id.order_custom_item_stat));
        // Row 0 lists both goods and their total: ¥999 + 2 × ¥9.9 = ¥1018.8.
        assertEquals(Arrays.asList("品酒汇(武侯祠店)", "联系商家", "待付款", "五粮液 第八代 52度 500ml", "52度 | 500ml", "¥999", "X1",
                "青岛啤酒 经典 330ml×6", "330ml×6", "¥9.9", "X2", "实付款：", "¥1018.8", "取消订单", "去支付"), texts(row(a, 0)));
        assertEquals("去评价", text(row(a, 3), R.id.order_custom_item_bnttwo));
        click(row(a, 3).findViewById(R.id.order_custom_item_bnttwo));
        Intent eva = next(EvaluateActivity.class);
        // The evaluate page receives the order number of the row it was opened from.
        assertEquals(orderNo(a, 3), eva.getStringExtra("orderNo"));
        click(row(a, 1));
        Intent info = next();
        // Tapping a row opens its detail with the order number and order type 1.
        assertEquals(orderNo(a, 1) + " 1", info.getStringExtra("orderNo") + " " + info.getIntExtra("orderType", 0));

        tab(a, 1);
        // State tab 1 filters the list down to the unpaid order.
        assertEquals(Arrays.asList("待付款"), states(a, R.id.order_custom_item_stat));
        String no = orderNo(a, 0);
        click(row(a, 0).findViewById(R.id.order_custom_item_bnttwo));
        Intent pay = next(PayOrderActivity.class);
        PayOrderData data = (PayOrderData) pay.getSerializableExtra("payData");
        // The pay data carries the order number, type 1 and the total in hundredths of a yuan, so
        // ¥1018.8 becomes 101880.
        assertEquals(no + " 1 101880", data.getOrderCode() + " " + data.getOrderType() + " " + data.getOrderAmount());
        assertTrue(pay.getStringExtra("payStr").contains(no));
        click(row(a, 0).findViewById(R.id.order_custom_item_bntone));
        confirm("确认取消订单?");
        assertEquals("取消订单成功", toast());
        // The cancelled order leaves the unpaid tab, so the list becomes empty.
        assertEquals(0, count(a));
        started.pause().resume();
        // After a pause and resume, the empty list shows its loading message.
        assertTrue(a.findViewById(R.id.other_callback_mess).isShown());
        assertEquals("正在加载～", text(a, R.id.other_callback_mess));
        String[] shown = {"待收货", "待评价", "退款申请中"};
        // Tabs 2 to 4 each hold one seed order, taken from shown[t - 2]: tab 2 gives 待收货, tab 3
        // gives 待评价 and tab 4 gives 退款申请中.
        for (int t = 2; t <= 4; t++) {
            tab(a, t);
            assertEquals(Arrays.asList(shown[t - 2]), states(a, R.id.order_custom_item_stat));
        }
    }

    @Test
    public void customOrdersComeTenAPageAndReloadAfterADelete() throws Exception {
        login();
        // Six extra orders from the API plus the five seed orders make eleven, one more than a
        // page of ten.
        for (int i = 0; i < 6; i++) api(Constance.INSTANCE.getFACE_ORDER_URL(), null, "vendorId", "1002", "totalMoney", "5000");
        Activity a = orders(R.id.me_bt_linear_one);
        assertEquals(10, count(a));
        ((com.valvanor.fjjhclient.views.RefreshLoadLayout) a.findViewById(R.id.base_refreshload)).autoLoadMore();
        // Loading more fetches the second page, which holds the eleventh order.
        idle(2000);
        assertEquals(11, count(a));
        // Position 10 holds the oldest seed order, the completed one, whose first button deletes
        // it.
        assertEquals("已完成", text(row(a, 10), R.id.order_custom_item_stat));
        click(row(a, 10).findViewById(R.id.order_custom_item_bntone));
        confirm("确认删除订单?");
        assertEquals("删除订单成功", toast());
        // After the delete the list reloads to ten rows, and the last row is the seed order
        // awaiting evaluation.
        assertEquals(10, count(a));
        assertEquals("待评价", text(row(a, 9), R.id.order_custom_item_stat));
    }

    @Test
    public void groupOrderButtonsFollowTheStatus() throws Exception {
        Activity a = orders(R.id.me_bt_linear_one);
        click(a.findViewById(R.id.order_list_title_group));
        // Idles so the group list can load before row 0 is read.
        idle(500);
        View r = row(a, 0);
        assertEquals(Arrays.asList("品酒汇(武侯祠店)", "联系商家", "待付款", "国窖1573 52度 500ml", "52度 | 500ml", "¥980", "X1", "实付款：", "¥850",
                "取消订单", "去支付"), texts(r));
        // Rebinding row 0 must show the same money and both members again.
        list(a).getAdapter().notifyItemChanged(0);
        idle(300);
        r = row(a, 0);
        assertEquals("¥850", text(r, R.id.order_group_item_money));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) r.findViewById(R.id.order_group_item_member)).getAdapter().getItemCount());
        // touching the members to scroll them stays on the list; a tap opens the order
        View members = r.findViewById(R.id.order_group_item_member);
        // The press and the release come 50 ms apart at the same point. Only after the release is
        // there a started activity.
        members.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(next());
        members.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        next(OrderInfoActivity.class);
        click(r.findViewById(R.id.order_group_item_bnttwo));
        PayOrderData data = (PayOrderData) next().getSerializableExtra("payData");
        // Group orders pay with order type 3, and ¥850 becomes 85000.
        assertEquals("3 85000", data.getOrderType() + " " + data.getOrderAmount());
        click(r.findViewById(R.id.order_group_item_bntone));
        // Group rows ask a differently worded question than custom rows.
        confirm("是否确认取消订单?");
        assertEquals("取消订单成功", toast());
        // The cancelled order leaves the current tab, which empties it.
        assertEquals(0, count(a));

        tab(a, 4);
        // Tab 4 now shows the cancelled order, and its first button deletes it.
        assertEquals(Arrays.asList("已取消", "删除订单"), Arrays.asList(text(row(a, 0), R.id.order_group_item_stat), text(row(a, 0), R.id.order_group_item_bntone)));
        click(row(a, 0).findViewById(R.id.order_group_item_bntone));
        confirm("是否确认删除订单?");
        assertEquals("删除订单成功", toast());
        assertEquals(0, count(a));

        tab(a, 1);
        click(row(a, 0).findViewById(R.id.order_group_item_bnttwo));
        Intent share = next();
        // The share button in tab 1 opens the order detail with order type 2.
        assertEquals(OrderInfoActivity.class.getName() + " 2", share.getComponent().getClassName() + " " + share.getIntExtra("orderType", 0));
        tab(a, 2);
        assertEquals("再次购买", text(row(a, 0), R.id.order_group_item_bntone));
        click(row(a, 0).findViewById(R.id.order_group_item_bntone));
        Intent again = next();
        // 再次购买 opens the main activity with tWings 1.
        assertEquals(MainActivity.class.getName() + " 1", again.getComponent().getClassName() + " " + again.getIntExtra("tWings", 0));
        tab(a, 3);
        assertEquals(Arrays.asList("售后服务", "删除订单"), Arrays.asList(text(row(a, 0), R.id.order_group_item_bntone), text(row(a, 0), R.id.order_group_item_bnttwo)));
        click(row(a, 0).findViewById(R.id.order_group_item_bntone));
        // After-sale service shows a dialog with the shop's and the platform's phone numbers.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("商家电话:028-85091001", "平台电话:4001234567")));
    }

    @Test
    public void drivingOrdersShowTheirStateAndCancelOrPay() throws Exception {
        Activity a = orders(R.id.me_bt_linear_two);
        // Driving orders show each state in its own colour, checked position by position.
        assertEquals(Arrays.asList("待接单", "待支付", "已完成"), states(a, R.id.order_driving_item_stat));
        int[] colours = {Color.parseColor("#F8421D"), Color.parseColor("#075DB7"), Color.parseColor("#333333")};
        for (int i = 0; i < 3; i++) assertEquals(colours[i], ((TextView) row(a, i).findViewById(R.id.order_driving_item_stat)).getCurrentTextColor());
        // The pending order has no fare yet, so it shows -- and offers only cancel.
        assertEquals(Arrays.asList("起点：", "来福士广场", "终点：", "成都东站", "应付：", "--", "取消订单"), texts(row(a, 0)).subList(2, 9));
        assertEquals(Arrays.asList("应付：", "68", "联系司机", "去支付"), texts(row(a, 1)).subList(6, 10));
        assertEquals(Arrays.asList("已付款：", "52", "已支付"), texts(row(a, 2)).subList(6, 9));

        click(row(a, 0).findViewById(R.id.order_driving_item_bnt));
        idle(1000);
        // Cancelling updates row 0 in place: the state turns grey and the button is hidden.
        assertEquals("已取消", text(row(a, 0), R.id.order_driving_item_stat));
        assertEquals(Color.parseColor("#999999"), ((TextView) row(a, 0).findViewById(R.id.order_driving_item_stat)).getCurrentTextColor());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.order_driving_item_bnt).getVisibility());

        click(row(a, 1).findViewById(R.id.order_driving_item_bnt));
        idle(1000);
        // Paying a driving order fails here and shows a failure toast.
        assertEquals("订单支付失败，请重新支付", toast());
        started.pause().resume();
        idle(300);
        // Pausing and resuming must not show the failure toast a second time.
        assertEquals(1, java.util.Collections.frequency(toasts(), "订单支付失败，请重新支付"));
        DrivingOrderFragment f = (DrivingOrderFragment) ((com.valvanor.fjjhclient.base.CustomActivity) a).getFrag();
        // The fragment's adapter supplies the order id of row 1 so the server can mark that order
        // paid.
        server.markPaid(f.getMAdapter().getItem(1).getOrderId());
        ((com.valvanor.fjjhclient.views.RefreshLoadLayout) a.findViewById(R.id.base_refreshload)).autoRefresh();
        idle(2000);
        // A refresh then shows row 1 completed, while row 0 stays cancelled.
        assertEquals(Arrays.asList("已取消", "已完成", "已完成"), states(a, R.id.order_driving_item_stat));
    }
}
