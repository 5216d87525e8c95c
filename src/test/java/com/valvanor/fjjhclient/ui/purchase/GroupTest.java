/*
 * Exercises group-buy goods pages and group detail pages against seeded data, from the login-gated
 * purchase buttons through to order confirmation. goods opens a goods page in group mode and waits
 * for its bracketed name. confirm takes the quantity dialog a purchase button leaves open, taps
 * add a given number of times, confirms, and returns the ConfirmExtraData handed to the order
 * page. The tests compare those fields for buying alone, opening a group and joining one. detail
 * opens a group's detail page directly, and its share flag decides whether the main button
 * invites, asks to pay or joins.
 */
package com.valvanor.fjjhclient.ui.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.data.ConfirmExtraData;
import com.valvanor.fjjhclient.data.ShareData;
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity;
import com.valvanor.fjjhclient.ui.dialog.PurchasesInfoDialog;
import com.valvanor.fjjhclient.ui.dialog.ShareDialog;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.home.HomeJob;
import com.valvanor.fjjhclient.ui.login.LoginActivity;
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GroupTest extends HomeJob {

    /**
     * The shop id is passed as 0 and show type 2 selects the group layout; the shop 1002 later
     * seen in the order therefore comes from the group data. The wait ends once the name starts
     * with the bracket that group names carry.
     */
    private static Activity goods(long groupBuyId) throws Exception {
        GoodsInfoActivity.Companion.toGoods(host(), 0L, groupBuyId, 2);
        Activity goods = follow();
        waitFor(() -> text(goods, R.id.purginfo_top_name).startsWith("【"));
        return goods;
    }

    /** The dialog the buttons open, confirmed with OK; returns what the order page is given. */
    private static ConfirmExtraData confirm(int adds) throws Exception {
        // Reads the latest dialog, so it must run right after the tap that opens it, before any
        // other dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PurchasesInfoDialog);
        // Each add raises the amount by one from 1, so two adds give 3; performClick fires even on
        // an add button that is not visible.
        for (int i = 0; i < adds; i++) d.findViewById(R.id.purchasesinfo_dialog_add).performClick();
        click(d.findViewById(R.id.purchasesinfo_dailog_bnt));
        Intent order = next(ConfirmOrderActivity.class);
        // Show type 3 is asserted for every purchase path that goes through this helper.
        assertEquals(3, order.getIntExtra("showType", 0));
        return (ConfirmExtraData) order.getSerializableExtra("extraData");
    }

    @Test
    public void groupGoodsBuyAloneOpenOrJoinAGroup() throws Exception {
        Activity goods = goods(3002);
        List<String> shown = texts(goods);
        assertEquals("【30天发货】拉菲 传奇波尔多 干红 750ml", text(goods, R.id.purginfo_top_name));
        // Seeded group 3002: a two-person group with 27 joined and 38 bottles left, price 199
        // against 238, and one open group the user can join.
        assertTrue(shown.containsAll(Arrays.asList("2人团", "已拼27", "还剩38瓶", "199", "238", "1人正在拼单，可直接参与", "Lily")));
        // Before login the group button leads to the login page instead of the quantity dialog.
        click(goods.findViewById(R.id.goods_info_pur_all_linear));
        next(LoginActivity.class);

        login();
        click(goods.findViewById(R.id.goods_info_pur_single_linear));
        ConfirmExtraData alone = confirm(2);
        // Buying alone: shop 1002, group buy id as the string "3002", empty activity id, share
        // flag 0, amount 3 from two adds, amount type 0.
        assertEquals(Arrays.asList(1002L, "3002", "", 0, 3, 0), Arrays.asList(alone.getShopId(), alone.getGroupBuyId(), alone.getActivityId(), alone.isShare(), alone.getAmountNumber(), alone.getAmountType()));
        click(goods.findViewById(R.id.goods_info_pur_all_linear));
        ConfirmExtraData open = confirm(0);
        // Opening a group fixes amount 1 and amount type 1, still with an empty activity id.
        assertEquals(Arrays.asList("", 0, 1, 1), Arrays.asList(open.getActivityId(), open.isShare(), open.getAmountNumber(), open.getAmountType()));
        // Joining goes through the open group listed on the page, which supplies activity id 4002,
        // share flag 1 and amount type 2.
        tap(goods.findViewById(R.id.purginfo_top_group_list), "去参团");
        ConfirmExtraData join = confirm(0);
        assertEquals(Arrays.asList("4002", 1, 2), Arrays.asList(join.getActivityId(), join.isShare(), join.getAmountType()));

        // The title bar's right button opens the share dialog.
        click(goods.findViewById(R.id.base_title_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void groupsOverTwoHideOpenGroupsAndBuyOneEach() throws Exception {
        Activity goods = goods(3001);
        // Group 3001 needs more than two people, and its list of open groups is hidden.
        assertEquals(View.GONE, goods.findViewById(R.id.purginfo_top_group_linear).getVisibility());
        assertEquals(119, ((android.widget.ProgressBar) goods.findViewById(R.id.purginfo_top_group_pro)).getProgress());
        login();
        click(goods.findViewById(R.id.goods_info_pur_all_linear));
        // For this group the add button is invisible, and opening a group comes out at exactly
        // one.
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.purchasesinfo_dialog_add).getVisibility());
        assertEquals(1, confirm(0).getAmountNumber());
        // buying alone is capped at the stock
        click(goods.findViewById(R.id.goods_info_pur_single_linear));
        // Forty adds from 1 would give 41, but the amount stops at 29.
        assertEquals(29, confirm(40).getAmountNumber());
    }

    /**
     * Starts the group detail from the home activity with the group, activity id and share flag,
     * passing 0 for the remaining argument. The wait ends once the goods name has loaded.
     */
    private static Activity detail(long groupBuyId, String activityId, int isShare) throws Exception {
        PurchasesInfoActivity.Companion.toPurchase(home.get(), groupBuyId, activityId, 0, isShare);
        Activity detail = follow();
        waitFor(() -> text(detail, R.id.purchasesinfo_top_name).length() > 0);
        return detail;
    }

    @Test
    public void groupDetailInvitesPaysOrJoins() throws Exception {
        servedHome(WUHOU);
        login();
        // the user's own unpaid order in 老张's group, seen from the order (not its master)
        Activity detail = detail(3001, "4001", 0);
        assertEquals("国窖1573 52度 500ml", text(detail, R.id.purchasesinfo_top_name));
        assertEquals(Arrays.asList("￥980", "￥850"), Arrays.asList(text(detail, R.id.purchasesinfo_top_oprice), text(detail, R.id.purchasesinfo_top_nprice)));
        // The order is unpaid and not opened from a share, so the main button invites friends and
        // states the places remaining.
        assertTrue(text(detail, R.id.purchasesinfo_top_bnt).startsWith("邀请好友拼团,还剩"));
        View list = PurchasesTest.fragment(detail, PurchasesInfoBtFragment.class).getView();
        // The lower fragment's list loads on its own, so the test waits for its four entries
        // before going on.
        waitFor(() -> PurchasesTest.names(list).size() == 4);
        click(detail.findViewById(R.id.purchasesinfo_top_bnt));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareData share = ((PurchasesInfoActivity) detail).getShareParams();
        // The share link carries the group, the activity and isShare=1, so it opens the shared
        // view checked below.
        assertEquals("/pages/spellWine/spellnviteFriend/spellnviteFriend?groupBuyId=3001&activityId=4001&isShare=1", share.getTargetUrl());
        assertEquals("我买了国窖1573 52度 500ml，性价比超高，你也快来下单吧！", share.getSummary());
        // The goods strip opens the goods page with goods id 3001, the group buy id.
        click(detail.findViewById(R.id.purchasesinfo_top_goods));
        assertEquals(3001L, next(GoodsInfoActivity.class).getLongExtra("goodsId", 0));

        // shared to the user: the own unpaid group asks to pay, another open group to join
        Activity mine = detail(3001, "4001", 1);
        // The same order opened with share flag 1 asks the user to pay, and the button leads to
        // order info with order type 2.
        assertEquals("去支付", text(mine, R.id.purchasesinfo_top_bnt));
        click(mine.findViewById(R.id.purchasesinfo_top_bnt));
        Intent info = next(OrderInfoActivity.class);
        assertEquals(2, info.getIntExtra("orderType", 0));
        Activity other = detail(3002, "4002", 1);
        // Group 4002 has one place left, so a shared user is offered to join; that button goes
        // straight to confirmation without the quantity dialog.
        assertEquals("仅剩1个名额,", text(other, R.id.purchasesinfo_top_count));
        assertEquals("参与活动", text(other, R.id.purchasesinfo_top_bnt));
        click(other.findViewById(R.id.purchasesinfo_top_bnt));
        ConfirmExtraData join = (ConfirmExtraData) next(ConfirmOrderActivity.class).getSerializableExtra("extraData");
        assertEquals(Arrays.asList("3002", "4002", 1, 2), Arrays.asList(join.getGroupBuyId(), join.getActivityId(), join.isShare(), join.getAmountType()));
    }
}
