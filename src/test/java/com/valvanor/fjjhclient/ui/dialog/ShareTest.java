/*
 * Tests sharing from a shop page and a goods page, using JobTest's openers. The first two tests
 * check the ShareData each page builds once loaded and that the share dialog lists its targets.
 * The third replaces the dialog's private listener by reflection with one that records each
 * callback and then forwards it to the app's listener, so the page's own handling still runs.
 */
package com.valvanor.fjjhclient.ui.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.ShareData;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.shop.JobTest;
import com.valvanor.fjjhclient.ui.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends JobTest {

    private static ShopActivity sharedShop() throws Exception {
        ShopActivity shop = (ShopActivity) openShop(1001);
        // Sharing waits until the page has its share parameters, so the dialog opens with data.
        waitFor(() -> shop.getShareParams() != null);
        click(shop.findViewById(R.id.shop_title_share));
        return shop;
    }

    @Test
    public void sharesAShop() throws Exception {
        ShopActivity shop = sharedShop();
        assertTrue(texts(dialog()).containsAll(List.of("微信好友", "朋友圈", "取消")));
        ShareData data = shop.getShareParams();
        assertEquals("品酒汇(武侯祠店)：正品保障、30分钟送达、支持自提", data.getTitle());
        assertEquals("品酒汇(武侯祠店)", data.getSummary());
        // The target path and thumbnail are both derived from shop id 1001.
        assertEquals("/pages/shopInfo/shopInfo?id=1001", data.getTargetUrl());
        assertEquals(Constance.INSTANCE.getBaseUrl() + "/img/shop/1001.png", data.getThumb());
        tap(dialog(), "取消");
        // Cancel closes the dialog.
        assertNull(dialog());
    }

    @Test
    public void sharesGoods() throws Exception {
        GoodsInfoActivity.Companion.toGoods(host(), 1001, 2001, 1);
        GoodsInfoActivity goods = (GoodsInfoActivity) follow();
        waitFor(() -> goods.getShareParams() != null);
        ShareData data = goods.getShareParams();
        // The goods title is the goods name followed by its price of 2999.
        assertEquals("飞天茅台 53度 500ml 仅需¥2999", data.getTitle());
        assertEquals("飞天茅台 53度 500ml", data.getSummary());
        assertEquals("/pages/productDetail/productDetail?shopID=1001&goodsId=2001", data.getTargetUrl());
        click(goods.findViewById(R.id.base_title_right));
        assertTrue(texts(dialog()).contains("微信好友"));
    }

    @Test
    public void sharingToWeChatEndsWhereTheSdkFindsNoWeChat() throws Exception {
        sharedShop();
        Dialog share = ShadowDialog.getLatestDialog();
        // ShareDialog keeps its callback in a private field named listener; the app's instance is
        // read first so the wrapper can forward to it.
        Field field = ShareDialog.class.getDeclaredField("listener");
        field.setAccessible(true);
        SharesListener app = (SharesListener) field.get(share);
        List<String> answers = new ArrayList<>();
        field.set(share, (SharesListener) (stat, type, info) -> {
            answers.add(stat + "," + type + "," + info);
            app.shareBack(stat, type, info);
        });
        click(share.findViewById(R.id.share_layout_one));
        // The first share option yields two callbacks, 2,1 with empty info and then 3,4 with the
        // not-installed message, and the dialog is gone afterwards.
        assertEquals(List.of("2,1,", "3,4,你没有安装该应用"), answers);
        assertNull(dialog());
    }
}
