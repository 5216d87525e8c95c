/*
 * Tests the goods detail page. It is reached from a shop's category and goods lists, shows an
 * off-shelf dialog that closes the page, and offers the page's actions: cart stepper, shop link,
 * call sheet, customer-service chat and settle. Most actions are checked by the intent of the page
 * they would open, read with next, rather than by starting it. The actions test first confirms
 * that a guest add leads to login.
 */
package com.valvanor.fjjhclient.ui.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.chat.bean.ChatInfo;
import com.valvanor.fjjhclient.chat.page.ChatActivity;
import com.valvanor.fjjhclient.ui.appweb.WebTest;
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity;
import com.valvanor.fjjhclient.ui.login.LoginActivity;
import com.valvanor.fjjhclient.ui.shop.JobTest;
import com.valvanor.fjjhclient.ui.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends JobTest {

    @Test
    public void goodsDetailShowsImagesAttributesAndTheDetailPage() throws Exception {
        Activity shop = openShop(1001);
        View root = shop.getWindow().getDecorView();
        // Picking the category loads the right-hand goods list, which is waited for before the
        // goods row is clicked.
        click(row(root, "五粮液", R.id.shopchild_left_item_root));
        waitFor(() -> find(root, "五粮液 第八代 52度 500ml") != null);
        click(row(root, "五粮液 第八代 52度 500ml", R.id.shopchild_right_item_root));
        Activity goods = follow();
        waitFor(() -> texts(goods).contains("品酒汇(武侯祠店)"));
        List<String> texts = texts(goods);
        for (String t : new String[]{"商品详情", "品牌特卖 五粮液 第八代 52度 500ml", "999", "￥1099", "1/2", "规格参数"}) {
            assertTrue(t, texts.contains(t));
        }
        // Monthly sales and stock are checked only by pattern, not by value.
        assertTrue(texts.stream().anyMatch(t -> t.matches("月销\\d+笔")) && texts.stream().anyMatch(t -> t.matches("库存\\d+")));
        idle(600);
        WebView web = WebTest.web(goods);
        // The detail is put into the WebView with loadDataWithBaseURL, and its HTML must carry the
        // 52-degree attribute.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("度数：52度"));
        click(goods.findViewById(R.id.goods_info_tab_two));
        // The second tab lists the attributes as name and value texts.
        assertTrue(texts(goods).containsAll(List.of("度数", "52度", "容量", "500ml")));
    }

    @Test
    public void goodsOffTheShelfClosesWithItsDialog() throws Exception {
        // Goods 2011 of shop 1002 is off the shelf, so the page shows the dialog, and closing it
        // finishes the page.
        GoodsInfoActivity.Companion.toGoods(host(), 1002, 2011, 1);
        Activity goods = follow();
        waitFor(() -> dialog() != null);
        assertTrue(texts(dialog()).containsAll(List.of("商品下架中", "商品已下架，如有疑问请与店家联系咨询")));
        click(dialog().findViewById(R.id.closebusiness_bnt));
        assertTrue(goods.isFinishing());
    }

    @Test
    public void goodsDetailActions() throws Exception {
        Activity goods = openGoods(1001, 2001);
        click(goods.findViewById(R.id.goodsinfo_top_add));
        // A guest tapping add is sent to login.
        next(LoginActivity.class);

        login();
        // The call permission is granted before the call sheet is used.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity page = openGoods(1001, 2001);
        click(page.findViewById(R.id.goodsinfo_top_add));
        click(page.findViewById(R.id.goodsinfo_top_add));
        // Two adds give 2 and a reduce gives 1; the settle bar then shows one item at 2999.
        assertEquals("2", text(page, R.id.goodsinfo_top_num));
        click(page.findViewById(R.id.goodsinfo_top_reduce));
        assertEquals("1", text(page, R.id.goodsinfo_top_num));
        assertEquals("1", text(page, R.id.shop_settle_num));
        assertEquals("2999", text(page, R.id.shop_settle_price));
        click(page.findViewById(R.id.goodsinfo_top_reduce));
        // Reducing to zero hides the count, and adding again brings it back at 1.
        assertEquals(View.GONE, page.findViewById(R.id.goodsinfo_top_num).getVisibility());
        click(page.findViewById(R.id.goodsinfo_top_add));
        assertEquals("1", text(page, R.id.goodsinfo_top_num));

        click(page.findViewById(R.id.goodsinfo_top_shopname));
        Intent shop = next(ShopActivity.class);
        assertEquals(1001L, shop.getLongExtra("shopId", 0));
        click(page.findViewById(R.id.goodsinfo_top_call));
        // The call sheet lists the shop's two numbers first, and tapping one starts a tel: intent
        // for it.
        assertEquals(List.of("028-85091001", "13980001001"), texts(dialog()).subList(0, 2));
        tap(dialog(), "028-85091001");
        assertEquals("tel:028-85091001", next().getDataString());

        click(page.findViewById(R.id.shop_settle_kf));
        Intent chat = next(ChatActivity.class);
        // The chat target id is vendor_ followed by the shop's mobile number, and the goods card
        // carries the goods page path with goodsId and shopID.
        assertEquals("vendor_13980001001", ((ChatInfo) chat.getSerializableExtra("chat_info")).getId());
        assertTrue(chat.getStringExtra("chat_goods").contains("\"url\":\"/pages/productDetail/productDetail?goodsId=2001&shopID=1001\""));
        click(page.findViewById(R.id.shop_settle_submit));
        // Settling opens the confirmation page.
        next(ConfirmOrderActivity.class);
    }
}
