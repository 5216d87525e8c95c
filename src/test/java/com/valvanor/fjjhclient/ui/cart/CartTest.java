/*
 * Drives the cart from a shop page. Goods are added from the right-hand list, the cart dialog
 * totals and checks them, submit starts the order page, and clear empties the cart. Each step is
 * also checked against the cart CardHelper stores, keyed by user id and shop id. The dialog only
 * opens once goods exist; before that only a toast shows.
 */
package com.valvanor.fjjhclient.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvanor.applib.greendao.bean.CardGoodsData;
import com.valvanor.applib.greendao.manager.CardHelper;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity;
import com.valvanor.fjjhclient.ui.shop.JobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends JobTest {

    private static final String MAOTAI = "飞天茅台 53度 500ml", WULIANGYE = "五粮液 第八代 52度 500ml";

    @Test
    public void cartDialogCountsChecksAndClearsTheUsersShopCart() throws Exception {
        login();
        Activity shop = openShop(1001);
        View root = shop.getWindow().getDecorView();
        click(shop.findViewById(R.id.shop_settle_open));
        assertEquals("请先选购商品~", toast());

        waitFor(() -> find(root, MAOTAI) != null);
        // The first goods is added twice; a tap on the left category list then brings the second
        // goods into view to add once.
        click(row(root, MAOTAI, R.id.shopchild_right_item_root).findViewById(R.id.shopchild_right_item_add));
        click(row(root, MAOTAI, R.id.shopchild_right_item_root).findViewById(R.id.shopchild_right_item_add));
        click(row(root, "五粮液", R.id.shopchild_left_item_root));
        waitFor(() -> find(root, WULIANGYE) != null);
        click(row(root, WULIANGYE, R.id.shopchild_right_item_root).findViewById(R.id.shopchild_right_item_add));

        click(shop.findViewById(R.id.shop_settle_open));
        assertTrue(texts(dialog()).containsAll(java.util.List.of("(已选3件)", "￥7097", MAOTAI, WULIANGYE)));
        click(row(dialog(), WULIANGYE, R.id.shop_card_item_root).findViewById(R.id.shop_card_item_stat));
        // Unchecking the second goods leaves the two of the first: 2 × 2999 = 5998.
        assertTrue(texts(dialog()).containsAll(java.util.List.of("(已选2件)", "￥5998")));
        CardGoodsData line = CardHelper.getInstance().getShopGoodsList(uId(), 1001).stream().filter(g -> g.getGoodsId() == 2002).findFirst().get();
        // The stored line for goods 2002 records the uncheck and keeps activity type 1 and
        // activity price "999".
        assertEquals(false, line.getCheckStat());
        assertEquals(1, line.getActivityType());
        assertEquals("999", line.getActivityPrice());
        click(dialog().findViewById(R.id.shop_card_dailog_all_click));
        assertTrue(texts(dialog()).contains("(已选3件)"));
        // After select-all, the store holds the two lines only under this user and shop 1001, with
        // none for user 10002 or shop 1002.
        assertEquals(2, CardHelper.getInstance().getShopGoodsList(uId(), 1001).size());
        assertTrue(CardHelper.getInstance().getShopGoodsList(10002, 1001).isEmpty());
        assertTrue(CardHelper.getInstance().getShopGoodsList(uId(), 1002).isEmpty());

        click(dialog().findViewById(R.id.shop_card_dailog_submit));
        Intent order = next(ConfirmOrderActivity.class);
        assertEquals(1, order.getIntExtra("showType", 0));
        // Submit starts the confirm page with showType 1 and dismisses the dialog.
        assertNull(dialog());

        click(shop.findViewById(R.id.shop_settle_open));
        click(dialog().findViewById(R.id.shop_card_dailog_onclear_click));
        assertTrue(texts(dialog()).contains("确定清除购物车吗?"));
        tap(dialog(), "是");
        assertNull(dialog());
        assertEquals("购物车是空的", ((android.widget.TextView) shop.findViewById(R.id.shop_settle_price)).getText().toString());
        assertTrue(CardHelper.getInstance().getShopGoodsList(uId(), 1001).isEmpty());
        // Confirming the clear removes the goods and the shop entry from the store and resets the
        // bar's price text.
        assertNull(CardHelper.getInstance().getShopInfo(uId(), 1001));
    }
}
