/*
 * Opens the home screen's promotion, coupon, banner and special-topic entries for the WUHOU area.
 * Each test checks the page's title, its lists and the extras of the goods intent it starts. A
 * test taps a home entry, takes the started activity with follow, and waits for a list or text
 * that shows the page's data has arrived before asserting. The ended-activity case first sets the
 * server's activity state and logs in.
 */
package com.valvanor.fjjhclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.home.HomeJob;
import com.valvanor.fjjhclient.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest extends HomeJob {

    @Test
    public void promotionPageListsTheCategoryGoods() throws Exception {
        Activity main = servedHome(WUHOU);
        // The first function-grid entry opens the promotion whose title is checked below.
        click(((GridView) main.findViewById(R.id.home_function)).getChildAt(0));
        Activity page = follow();
        RecyclerView big = page.findViewById(R.id.mainact_info_big);
        // Both goods must be in the big list before any text is read.
        waitFor(() -> big.getChildCount() == 2);
        assertEquals("限时秒杀", text(page, R.id.base_title_title));
        assertEquals("每日十点 名酒低价抢", text(page, R.id.mainact_info_title));
        // weights 8 and 10, both among the first five, in the big list; the goods of Chongqing stay out
        assertTrue(texts(big).containsAll(Arrays.asList("剑南春 水晶剑 52度 500ml", "飞天茅台 53度 500ml", "399")));
        // Nothing falls past the big list, so the small list has no items.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.mainact_info_small)).getAdapter().getItemCount());
        click(big.getChildAt(0));
        Intent goods = next(GoodsInfoActivity.class);
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(2008L, goods.getLongExtra("goodsId", 0));
        assertEquals(1002L, goods.getLongExtra("shopId", 0));
        assertEquals(1, goods.getIntExtra("activeMarket", 0));
        assertEquals("102", goods.getStringExtra("promotioninfoid"));
    }

    @Test
    public void couponActivityClaimsAll() throws Exception {
        Activity main = servedHome(WUHOU);
        click(main.findViewById(R.id.home_view_one));
        Activity page = follow();
        waitFor(() -> texts(page).contains("无门槛券"));
        assertEquals("活动优惠", text(page, R.id.base_title_title));
        assertTrue(texts(page).containsAll(Arrays.asList("10", "30", "满减券", "满199元使用", "领取后7日内有效", "1. 每位用户限领一次", "一键领取")));
        View claim = page.findViewById(R.id.homeact_info_bnt);
        // logged out: only the login page opens, no claim is sent
        click(claim);
        next(LoginActivity.class);
        assertNull(next());
        login();
        click(claim);
        // The button label changes only after the server answers the claim, hence waitFor.
        waitFor(() -> "已领取".equals(text(page, R.id.homeact_info_bnt_tv)));
        assertEquals("领取成功", toast());
        click(claim);
        // A second tap on a claimed coupon gives a different toast and makes no new claim.
        assertEquals("您已成功领取，快去使用吧", toast());
    }

    @Test
    public void endedActivityClosesItsPage() throws Exception {
        // Activity state 2 is the ended state, as the toast below confirms.
        server.activityState(2);
        login();
        Activity main = servedHome(WUHOU);
        // Banner index 2 opens the page with the claim-all button.
        tapBanner(main.findViewById(R.id.home_banner), 2);
        Activity page = follow();
        waitFor(() -> texts(page).contains("一键领取"));
        click(page.findViewById(R.id.homeact_info_bnt));
        assertEquals("活动已结束", toast());
        // The page stays open while the toast shows and finishes itself within two seconds of
        // idle.
        assertFalse(page.isFinishing());
        idle(2000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void specialTopicListsItsGoods() throws Exception {
        Activity main = servedHome(WUHOU);
        click(main.findViewById(R.id.home_special));
        Activity page = follow();
        RecyclerView grid = page.findViewById(R.id.homespec_info_list);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("品牌特卖", text(page, R.id.base_title_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.homespec_info_header).getVisibility());
        assertTrue(texts(grid).containsAll(Arrays.asList("品牌特卖 剑南春 水晶剑 52度 500ml", "419", "￥459", "品牌特卖 五粮液 第八代 52度 500ml")));
        // loaded again from page 1, the grid keeps one divider
        ((com.valvanor.fjjhclient.base.CustomFragment) ((com.valvanor.fjjhclient.base.CustomActivity) page).getFrag()).firstLoad();
        idle(1000);
        // A second decoration would mean firstLoad had added the divider again.
        assertEquals(1, grid.getItemDecorationCount());
        click(grid.getChildAt(0));
        Intent goods = next(GoodsInfoActivity.class);
        assertEquals(2008L, goods.getLongExtra("goodsId", 0));
        assertEquals(1002L, goods.getLongExtra("shopId", 0));
    }
}
