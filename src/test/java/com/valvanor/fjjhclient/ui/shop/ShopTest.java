/*
 * Robolectric tests drive the shop screen through its views and check the cart records that
 * CardHelper keeps per user id and vendor id. Each test opens a shop by vendor id, clicks through
 * it, then checks the texts, toasts, dialogs and next started intent. Cart and coupon actions are
 * first tried logged out, which must lead to LoginActivity, and then repeated after login. One
 * test calls ShopViewModel.upGoodsInfo directly to pin the stock and count rules without the UI.
 */
package com.valvanor.fjjhclient.ui.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.valvanor.applib.greendao.bean.CardGoodsData;
import com.valvanor.applib.greendao.bean.CardShopData;
import com.valvanor.applib.greendao.bean.CardUserData;
import com.valvanor.applib.greendao.manager.CardHelper;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.ui.introduce.ShopIntroduceActivity;
import com.valvanor.fjjhclient.ui.introduce.ShopOverallActivity;
import com.valvanor.fjjhclient.ui.introduce.ShopZzActivity;
import com.valvanor.fjjhclient.ui.login.LoginActivity;
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends JobTest {

    @Test
    public void opensShopWithInfoTypesBrandsAndGoods() throws Exception {
        // The companion launcher is called with a null first argument and must not throw; the
        // screen under test is still opened through openShop.
        ShopActivity.Companion.toShop(null, 1001, 0);
        Activity shop = openShop(1001);
        View root = shop.getWindow().getDecorView();
        // The texts are read only once the named goods row exists, so the checks below see the
        // loaded shop rather than an empty page.
        waitFor(() -> find(root, "飞天茅台 53度 500ml") != null);
        List<String> texts = texts(shop);
        for (String t : new String[]{"品酒汇(武侯祠店)", "正品保障 | 30分钟送达 | 支持自提", "成都市武侯区武侯祠大街231号", "满300减30元",
                "白酒", "葡萄酒", "啤酒", "洋酒", "茅台", "五粮液", "泸州老窖", "2999", "销量820件", "53度 | 500ml", "购物车是空的"}) {
            // Each expected text is its own assertion with the text as message, so a failure names
            // the one that is missing.
            assertTrue(t, texts.contains(t));
        }
        // Picking a brand in the left list must replace the goods on the right with that brand's
        // goods.
        click(row(root, "五粮液", R.id.shopchild_left_item_root));
        waitFor(() -> find(root, "五粮液 第八代 52度 500ml") != null);
        click((View) find(root, "葡萄酒").getParent());
        waitFor(() -> find(root, "张裕 解百纳 干红 750ml") != null);
    }

    @Test
    public void addsAndRemovesGoodsWithinTheBuyLimit() throws Exception {
        Activity shop = openShop(1003);
        // Logged out, adding goods must open the login screen.
        click(add(shop, "啤酒", "雪花啤酒 勇闯天涯 500ml×4"));
        next(LoginActivity.class);

        login();
        shop = openShop(1003);
        for (int i = 1; i <= 4; i++) {
            click(add(shop, "啤酒", "雪花啤酒 勇闯天涯 500ml×4"));
            assertEquals("" + i, text(shop, R.id.shop_settle_num));
        }
        // Four units give 79.6, so this goods costs 19.9 each.
        assertEquals("79.6", text(shop, R.id.shop_settle_price));
        click(add(shop, "啤酒", "雪花啤酒 勇闯天涯 500ml×4"));
        // A fifth add is refused with the limit toast, and the stored count stays at 4 rather than
        // 5.
        assertEquals("该商品单次限购4件~", toast());
        assertEquals(4, CardHelper.getInstance().getShopGoodsList(uId(), 1003).get(0).getGoodsCount());

        View row = row(shop.getWindow().getDecorView(), "雪花啤酒 勇闯天涯 500ml×4", R.id.shopchild_right_item_root);
        for (int i = 3; i >= 0; i--) {
            click(row.findViewById(R.id.shopchild_right_item_reduce));
            // Each reduce lowers the stored total by one, from 3 down to 0; summing over all rows
            // keeps the check valid once the record is gone.
            assertEquals(i, CardHelper.getInstance().getShopGoodsList(uId(), 1003).stream().mapToInt(CardGoodsData::getGoodsCount).sum());
        }
        assertEquals("购物车是空的", text(shop, R.id.shop_settle_price));
        // At zero the record is removed, not kept with count 0.
        assertTrue(CardHelper.getInstance().getShopGoodsList(uId(), 1003).isEmpty());
    }

    @Test
    public void cartRulesForActivityGoods() throws Exception {
        login();
        ShopViewModel model = new ShopViewModel(app());
        CardUserData user = new CardUserData();
        user.setUId(uId());
        CardShopData shop = new CardShopData();
        shop.setVendorId(1001);
        shop.setCUid(uId());
        CardGoodsData goods = new CardGoodsData();
        goods.setGoodsId(2002);
        goods.setVendorId(1001);
        goods.setActivityType(1);
        goods.setStock(3);
        goods.setGoodsCount(4);
        // Activity type 1 checks stock: count 4 against stock 3 is refused with the stock toast.
        model.upGoodsInfo(user, shop, goods);
        assertEquals("商品库存不足~", toast());
        goods.setGoodsCount(3);
        model.upGoodsInfo(user, shop, goods);
        assertEquals(3, CardHelper.getInstance().getShopGoodsList(uId(), 1001).get(0).getGoodsCount());
        goods.setActivityType(0);
        goods.setGoodsCount(9);
        // Activity type 0 skips the stock check, so 9 is stored although stock is still 3; get(0)
        // reading 9 shows the goods' record is updated rather than a second one added.
        model.upGoodsInfo(user, shop, goods);
        assertEquals(9, CardHelper.getInstance().getShopGoodsList(uId(), 1001).get(0).getGoodsCount());
        goods.setGoodsCount(0);
        model.upGoodsInfo(user, shop, goods);
        assertTrue(CardHelper.getInstance().getShopGoodsList(uId(), 1001).isEmpty());
    }

    @Test
    public void claimsShopCoupons() throws Exception {
        Activity shop = openShop(1004);
        click(shop.findViewById(R.id.shop_card));
        assertTrue(texts(dialog()).containsAll(List.of("20", "满200使用", "酒馆满200减20", "领取后10天内有效", "领取")));
        click(dialog().findViewById(R.id.coupon_dialog_item_click));
        next(LoginActivity.class);

        login();
        click(dialog().findViewById(R.id.coupon_dialog_item_click));
        // After login the same claim button succeeds and the item switches to its claimed text.
        waitFor(() -> find(dialog(), "已领取") != null);

        shop = openShop(1004);
        click(shop.findViewById(R.id.shop_card));
        assertTrue(texts(dialog()).contains("已领取"));
        shop = openShop(1001);
        click(shop.findViewById(R.id.shop_card));
        // Shop 1001's dialog must show both a claimed coupon and one that is used up.
        assertTrue(texts(dialog()).containsAll(List.of("已领取", "已领光")));
    }

    @Test
    public void callsAndNavigatesToTheShop() throws Exception {
        Activity shop = openShop(1001);
        click(shop.findViewById(R.id.shop_content_call));
        ShadowActivity.PermissionsRequest asked = shadowOf(shop).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CALL_PHONE), List.of(asked.requestedPermissions));
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is made on the shadow app and then reported to the activity, as the system
        // would after the user agrees.
        shop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(300);
        assertEquals(List.of("028-85091001", "13980001001"), texts(dialog()).subList(0, 2));
        tap(dialog(), "13980001001");
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Tapping a number dials it directly with ACTION_CALL and a tel: URI.
        assertEquals("tel:13980001001", call.getDataString());

        click(shop.findViewById(R.id.shop_content_address));
        Intent map = next();
        assertEquals("com.autonavi.minimap", map.getPackage());
        // The address starts a route in the AMap app to the shop's coordinates and name; the URI
        // is compared decoded so the name's percent-encoding does not matter.
        assertEquals("androidamap://route?sourceApplication=" + app().getString(R.string.app_name) + "&dlat=30.6461&dlon=104.0478&dname=品酒汇(武侯祠店)&dev=0&t=0",
                android.net.Uri.decode(map.getDataString()));
    }

    @Test
    public void showsTheShopIntroduction() throws Exception {
        Activity shop = openShop(1001);
        click(shop.findViewById(R.id.shop_content_info));
        Activity intro = follow();
        assertTrue(intro instanceof ShopIntroduceActivity);
        waitFor(() -> texts(intro).contains("送货很快，包装完好，是正品。"));
        List<String> texts = texts(intro);
        for (String t : new String[]{"店铺简介", "品酒汇(武侯祠店)", "品牌直供", "09:00-22:00", "028-85091001,13980001001", "感谢您的支持，欢迎再次光临！"}) {
            assertTrue(t, texts.contains(t));
        }
        click(intro.findViewById(R.id.shop_introduce_tab2));
        waitFor(() -> texts(intro).containsAll(List.of(" 门面2张", " 环境3张")));

        click(intro.findViewById(R.id.shop_introduce_name_linear));
        assertTrue(follow() instanceof ShopOverallActivity);
        click(intro.findViewById(R.id.shop_introduce_zz_linear));
        Activity licence = follow();
        assertTrue(licence instanceof ShopZzActivity);
        assertTrue(texts(licence).contains("营业执照"));
        click(licence.findViewById(R.id.shopzz_img));
        Intent pre = next(PhotoPreActivity.class);
        // Tapping the licence image opens the photo preview with that one image URL, whose file
        // name holds vendor id 1001.
        assertEquals(List.of(Constance.INSTANCE.getBaseUrl() + "/img/shop/1001-license.png"), pre.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS"));
    }

    /**
     * Returns the add button of the named goods row, first clicking the tab's parent and waiting
     * for the row when the goods is not on screen yet.
     */
    private static View add(Activity shop, String tab, String goods) throws Exception {
        View root = shop.getWindow().getDecorView();
        if (find(root, goods) == null) {
            click((View) find(root, tab).getParent());
            waitFor(() -> find(root, goods) != null);
        }
        return row(root, goods, R.id.shopchild_right_item_root).findViewById(R.id.shopchild_right_item_add);
    }
}
