/*
 * Checks the full-screen photo preview reached from a goods page's top banner. The test opens
 * goods 2001 of shop 1001 and waits for the banner counter to read 1/2. It then taps the second
 * banner photo and checks three things: the preview opens on that photo, the counter follows
 * paging back to the first photo, and the back button finishes the preview.
 */
package com.valvanor.fjjhclient.ui.pre;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.home.HomeJob;
import com.valvanor.fjjhclient.ui.shop.JobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreTest extends JobTest {

    @Test
    public void previewsTheGoodsPhotos() throws Exception {
        GoodsInfoActivity.Companion.toGoods(host(), 1001, 2001, 1);
        Activity goods = follow();
        waitFor(() -> texts(goods).contains("1/2"));
        HomeJob.tapBanner(goods.findViewById(R.id.goodsinfo_top_banner), 1);
        Activity pre = follow();
        assertTrue(pre instanceof PhotoPreActivity);
        // The counter is three separate texts, the index, a slash and the total, so the tap on
        // banner index 1 shows "2", "/", "2".
        assertEquals(List.of("2", "/", "2"), texts(pre));
        ((ViewPager) pre.findViewById(R.id.hvp_photo_preview_content)).setCurrentItem(0);
        // Paging settles asynchronously, so the UI is given 300 ms before the counter is read
        // again.
        idle(300);
        assertEquals(List.of("1", "/", "2"), texts(pre));
        click(pre.findViewById(R.id.pre_back));
        assertTrue(pre.isFinishing());
    }
}
