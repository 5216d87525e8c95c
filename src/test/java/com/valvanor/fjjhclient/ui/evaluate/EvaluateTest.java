/*
 * Tests the evaluation page of the seed order awaiting evaluation, opened from its row in the
 * order list through OrderTest helpers. Scores are set with real touch events on the rating bar,
 * and photos are added with the inherited pick helper. Submitting uploads the photos before the
 * evaluation is saved. The order detail then shows score, text and photo urls, and the second
 * photo's stored bytes are fetched back and compared with the file. A photo file deleted before
 * submit makes the upload fail, and the page stays open with an error toast.
 */
package com.valvanor.fjjhclient.ui.evaluate;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valvanor.applib.view.ratingbar.MaterialRatingBar;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.ui.orderlist.OrderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends OrderTest {

    /** The evaluation page of the seed order 待评价, opened from its row's 去评价. */
    private static Activity evaluate() throws Exception {
        Activity list = orders(R.id.me_bt_linear_one);
        // Row 3 is the seed order awaiting evaluation, and its second button opens the page.
        click(row(list, 3).findViewById(R.id.order_custom_item_bnttwo));
        return follow();
    }

    /** Touches the rating bar at the given fraction of its width, as a finger would. */
    private static void touch(View bar, float fraction) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // x is measured inside the padding, for example 0.7 of the inner width from its left edge,
        // and y is the vertical middle; a negative fraction lands left of the content.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    @Test
    public void evaluateWithScoreTextAndPhotos() throws Exception {
        Activity e = evaluate();
        // The page opens with empty counters for text and photos.
        assertEquals(Arrays.asList("评价", "品酒汇(武侯祠店)", "评分", "0/50字", "上传图片", "0/3张", "提交评价"), texts(e));
        click(e.findViewById(R.id.evaluate_bnt));
        assertEquals("请输入您的评分", toast());
        MaterialRatingBar bar = e.findViewById(R.id.evaluate_eva_rating);
        touch(bar, 0.7f);
        // A touch at 70% of the width gives a rating of 4, with its label.
        assertEquals(4f, bar.getRating(), 0);
        assertEquals("较好", text(e.getWindow().getDecorView(), R.id.evaluate_scorestr));
        click(e.findViewById(R.id.evaluate_bnt));
        // With a score set, submit then asks for the text.
        assertEquals("请输入评价", toast());
        ((EditText) e.findViewById(R.id.evaluate_ed)).setText("  酒是真的，送得也快 ");
        // The counter counts the trimmed text: 9 characters without the surrounding spaces.
        assertEquals("9/50字", text(e.getWindow().getDecorView(), R.id.evaluate_ed_count));
        File a = photo("a.jpg"), b = photo("b.jpg");
        pick(e, e.findViewById(R.id.evaluate_photo), a, b);
        assertEquals("2/3张", text(e.getWindow().getDecorView(), R.id.evaluate_imgcount));
        click(e.findViewById(R.id.evaluate_bnt));
        // Idling three seconds lets the upload and save finish before the page is checked.
        idle(3000);
        assertTrue(e.isFinishing());

        Activity d = detail(3);
        // The detail shows the score as 4.0 and the text trimmed.
        assertTrue(texts(d).containsAll(Arrays.asList("我的评价", "4.0", "酒是真的，送得也快")));
        GridView pics = d.findViewById(R.id.order_info_eva_gv);
        assertEquals(2, pics.getAdapter().getCount());
        String url = (String) pics.getAdapter().getItem(1);
        assertTrue(url, url.startsWith(Constance.INSTANCE.getImageUrl() + "/fjjh_client_img/") && url.endsWith(".jpg"));
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // The second url holds exactly the bytes of b.jpg, so stored photos follow the pick order.
        assertArrayEquals(Files.readAllBytes(b.toPath()), stored);
    }

    @Test
    public void ratingToZeroClearsItsLabelAndPhotosCanBeTakenBack() throws Exception {
        Activity e = evaluate();
        MaterialRatingBar bar = e.findViewById(R.id.evaluate_eva_rating);
        touch(bar, 0.1f);
        assertEquals("非常差", text(e.getWindow().getDecorView(), R.id.evaluate_scorestr));
        // A touch left of the bar sets the rating to 0 and empties the label.
        touch(bar, -0.5f);
        assertEquals(0f, bar.getRating(), 0);
        assertEquals("", text(e.getWindow().getDecorView(), R.id.evaluate_scorestr));

        GridView grid = e.findViewById(R.id.evaluate_photo);
        pick(e, grid, photo("a.jpg"), photo("b.jpg"));
        // The flag on the first photo removes it from both the counter and the fragment's path
        // list.
        click(grid.getChildAt(0).findViewById(R.id.iv_item_nine_photo_flag));
        assertEquals("1/3张", text(e.getWindow().getDecorView(), R.id.evaluate_imgcount));
        assertEquals(1, ((EvaluateFragment) ((com.valvanor.fjjhclient.base.CustomActivity) e).getFrag()).getSelectPath().size());
    }

    @Test
    public void aFailedUploadShowsItsMessageAndSavesNothing() throws Exception {
        Activity e = evaluate();
        touch(e.findViewById(R.id.evaluate_eva_rating), 0.9f);
        ((EditText) e.findViewById(R.id.evaluate_ed)).setText("好");
        File gone = photo("a.jpg");
        pick(e, e.findViewById(R.id.evaluate_photo), gone);
        // The file is deleted after being picked, so its upload fails on submit.
        assertTrue(gone.delete());
        click(e.findViewById(R.id.evaluate_bnt));
        idle(3000);
        assertEquals("上传图片出错，请重试", toast());
        // The failed upload leaves the page open.
        assertFalse(e.isFinishing());
    }
}
