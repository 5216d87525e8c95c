/*
 * Applies for a refund on the first order of the list opened from the profile screen. The order's
 * detail leads through its first bottom button to the refund form, which must show the order
 * number, shop, amount, order time and reasons. After submitting with a reason and a remark, the
 * resumed detail must show the refund as pending with an option to cancel it.
 */
package com.valvanor.fjjhclient.ui.refund;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity;
import com.valvanor.fjjhclient.ui.orderlist.OrderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddRefundTest extends OrderTest {

    @Test
    public void applyForARefundWithReasonAndRemark() throws Exception {
        Activity list = orders(R.id.me_bt_linear_one);
        String no = orderNo(list, 1);
        click(row(list, 1));
        // The detail is built through a controller from the intent the row tap started, so it can
        // be paused and resumed later to reload.
        ActivityController<OrderInfoActivity> detail = Robolectric.buildActivity(OrderInfoActivity.class, next()).setup();
        idle(1000);
        click(detail.get().findViewById(R.id.order_info_bottom_bnt1));
        Activity r = follow();
        assertTrue(texts(r).containsAll(Arrays.asList("申请退款", "名酒荟(玉林店)", "订单编号：" + no, "￥419", "商品与描述不符", "其他")));
        assertTrue(texts(r).stream().anyMatch(t -> t.matches("下单时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        ViewGroup tags = r.findViewById(R.id.addrefund_selected);
        // With only the first child tapped the form still reports no reason chosen; tapping the
        // second child makes the form valid.
        click(tags.getChildAt(0));
        click(r.findViewById(R.id.addrefund_bnt));
        assertEquals("请选择退款理由", toast());
        click(tags.getChildAt(1));
        ((EditText) r.findViewById(R.id.addrefund_ed)).setText("买多了");
        // The counter counts characters, so the three-character remark reads 3 of 50.
        assertEquals("3/50字", text(r.getWindow().getDecorView(), R.id.addrefund_ed_count));
        click(r.findViewById(R.id.addrefund_bnt));
        idle(1000);
        assertTrue(r.isFinishing());

        // Pausing and resuming the detail is what makes it show the order's new refund state.
        detail.pause().resume();
        idle(1000);
        assertEquals("退款申请中", text(detail.get().getWindow().getDecorView(), R.id.order_info_top_status));
        assertEquals("取消退款申请", text(detail.get().getWindow().getDecorView(), R.id.order_info_bottom_bnt2));
    }
}
