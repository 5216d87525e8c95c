/*
 * Covers reporting an order from its detail page. detailToReport opens row 3 of the order list,
 * checks that its top button offers the question entry, and taps it. The first test goes through
 * the form's validation toasts, attaches two photos, checks the picker limits and submits; the
 * detail's same button then leads to the saved report. The second test saves a report through the
 * API and checks how the report page shows the reason, picture, apply time and pending state.
 */
package com.valvanor.fjjhclient.ui.report;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity;
import com.valvanor.fjjhclient.ui.orderlist.OrderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends OrderTest {

    /** The detail of the seed order 待评价, completed within the last day, so its top button offers 我的疑问. */
    private static ActivityController<OrderInfoActivity> detailToReport(Activity list) throws Exception {
        // Building the detail from the started intent through a controller lets the first test
        // pause and resume it after submitting.
        click(row(list, 3));
        ActivityController<OrderInfoActivity> detail = Robolectric.buildActivity(OrderInfoActivity.class, next()).setup();
        idle(1000);
        assertEquals("我的疑问", text(detail.get().getWindow().getDecorView(), R.id.order_info_top_bnt));
        click(detail.get().findViewById(R.id.order_info_top_bnt));
        return detail;
    }

    @Test
    public void reportAnOrderWithReasonAndPhotos() throws Exception {
        Activity list = orders(R.id.me_bt_linear_one);
        ActivityController<OrderInfoActivity> detail = detailToReport(list);
        Activity r = follow();
        assertEquals(AddReportActivity.class, r.getClass());
        assertTrue(texts(r).containsAll(Arrays.asList("举报", "0/50字", "0/6张")));
        // The submit button starts unclickable, yet clicking it still runs the validation, as the
        // toasts below show.
        assertFalse(r.findViewById(R.id.addreport_bnt).isClickable());
        EditText reason = r.findViewById(R.id.addreport_ed);
        // Only spaces counts as no reason.
        reason.setText("   ");
        click(r.findViewById(R.id.addreport_bnt));
        assertEquals("请填写举报理由", toast());
        reason.setText("瓶盖有开启过的痕迹");
        // A reason alone is not enough; at least one photo is required.
        click(r.findViewById(R.id.addreport_bnt));
        assertEquals("请上传举报图片", toast());
        pick(r, r.findViewById(R.id.addreport_photo), photo("cap.jpg"), photo("box.jpg"));
        assertEquals("2/6张", text(r.getWindow().getDecorView(), R.id.addreport_imgcount));
        ViewGroup grid = r.findViewById(R.id.addreport_photo);
        // The grid's last child is the add tile, and tapping it opens the picker with limit 6, the
        // two chosen photos preselected and the camera enabled.
        click(grid.getChildAt(grid.getChildCount() - 1));
        PictureSelectionConfig picker = PictureSelectionConfig.getInstance();
        assertEquals("6 2 true", picker.maxSelectNum + " " + picker.selectionMedias.size() + " " + picker.isCamera);
        click(r.findViewById(R.id.addreport_bnt));
        // Submitting gets 3000 ms, longer than the other steps, before the form is expected to
        // close.
        idle(3000);
        assertTrue(r.isFinishing());

        // Once a report exists, the same top button opens the report details instead of the form.
        detail.pause().resume();
        idle(1000);
        click(detail.get().findViewById(R.id.order_info_top_bnt));
        Activity info = follow();
        assertEquals(ReportInfoActivity.class, info.getClass());
        assertEquals("瓶盖有开启过的痕迹", text(info.getWindow().getDecorView(), R.id.reportinfo_reason));
        GridView pics = info.findViewById(R.id.reportinfo_img);
        assertEquals(2, pics.getAdapter().getCount());
        // Stored pictures are served under the image base URL's fjjh_client_img folder.
        assertTrue(((String) pics.getAdapter().getItem(0)).startsWith(Constance.INSTANCE.getImageUrl() + "/fjjh_client_img/"));
    }

    @Test
    public void viewTheReportOfAnOrder() throws Exception {
        Activity list = orders(R.id.me_bt_linear_one);
        String no = orderNo(list, 3), pic = Constance.INSTANCE.getImageUrl() + "/fjjh_client_img/1.jpg";
        // The report is saved straight through the report API with the order number, a reason and
        // one picture URL, bypassing the form.
        api(Constance.INSTANCE.getSAVE_REPORT_URL(), "{\"orderNo\":\"" + no + "\",\"complainReason\":\"少了一瓶\",\"complainPicture\":\"" + pic + "\"}");
        detailToReport(list);
        Activity info = follow();
        assertEquals(ReportInfoActivity.class, info.getClass());
        assertEquals(Arrays.asList("举报详情", "订单编号:" + no, "举报原因", "少了一瓶"), texts(info).subList(0, 4));
        assertEquals(Arrays.asList(pic), Arrays.asList(((GridView) info.findViewById(R.id.reportinfo_img)).getAdapter().getItem(0)));
        assertTrue(text(info.getWindow().getDecorView(), R.id.reportinfo_apply).matches("申请时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("处理中", text(info.getWindow().getDecorView(), R.id.reportinfo_jg_content));
        // No feedback has been given yet, so the result reads pending and the feedback section
        // stays hidden.
        assertEquals(android.view.View.GONE, info.findViewById(R.id.reportinfo_fk_linear).getVisibility());
    }
}
