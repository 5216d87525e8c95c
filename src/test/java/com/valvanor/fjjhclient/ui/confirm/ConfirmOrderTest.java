/*
 * Drives the order confirmation page through its three show types under Robolectric: 1 for cart
 * orders, 2 for paying a shop directly, 3 for group buys. Each test then follows the confirm
 * button to the pay page and reads back what the server stored for that order number. The static
 * helpers do the setup a user would do. They put lines in the local cart for shop 1001, claim
 * activity coupons, find views by their exact text and capture the intent an app launch helper
 * would start. stopServer runs after every test. The last test checks the price arithmetic of
 * ConfirmShowData and the coupon pick of AddressCouponData without any UI.
 */
package com.valvanor.fjjhclient.ui.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvanor.applib.greendao.bean.CardGoodsData;
import com.valvanor.applib.greendao.bean.CardShopData;
import com.valvanor.applib.greendao.bean.CardUserData;
import com.valvanor.applib.greendao.manager.CardHelper;
import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.AddressCouponData;
import com.valvanor.fjjhclient.data.ConfirmExtraData;
import com.valvanor.fjjhclient.data.ConfirmShowData;
import com.valvanor.fjjhclient.data.PayOrderData;
import com.valvanor.fjjhclient.ui.address.NewEditAddActivity;
import com.valvanor.fjjhclient.ui.confirm.widget.ConfirmAddressView;
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity;
import com.valvanor.fjjhclient.ui.remark.AddRemarkActivity;
import com.valvanor.fjjhclient.ui.shop.ShopViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest extends AppTest {

    @After
    public void freshServer() {
        stopServer();
    }

    /** The intent an app helper starts when given a plain context. */
    public static Intent by(Consumer<Context> helper) {
        // A one-element array lets the anonymous wrapper hand the intent out, because an inner
        // class may only capture effectively final locals.
        Intent[] out = new Intent[1];
        // Only startActivity is overridden, so the helper's launch is recorded instead of
        // performed, and other Context calls go to the application.
        helper.accept(new ContextWrapper(app()) {
            @Override
            public void startActivity(Intent intent) {
                out[0] = intent;
            }
        });
        // Null when the helper starts nothing; if it starts several activities, the last intent is
        // returned.
        return out[0];
    }

    /** Puts a line of shop 1001 in the local cart as the shop page's + button does. */
    public static void cart(long goodsId, String name, String price, int count) {
        // The user and shop rows take the id and name SpUtils holds, so call this after login; the
        // last test reads the cart back under the same uId.
        CardUserData user = new CardUserData();
        user.setUId(SpUtils.decodeLong("uId"));
        user.setUserName(SpUtils.decodeString("userName", ""));
        CardShopData shop = new CardShopData();
        shop.setCUid(user.getUId());
        shop.setVendorId(1001);
        shop.setShopName("品酒汇(武侯祠店)");
        shop.setLatitude("30.6461");
        shop.setLongitude("104.0478");
        shop.setPhone("028-85091001^13980001001");
        shop.setShopAddress("成都市武侯区武侯祠大街231号");
        CardGoodsData goods = new CardGoodsData();
        goods.setGoodsId(goodsId);
        goods.setVendorId(1001);
        goods.setGoodsName(name);
        goods.setGoodsPrice(price);
        goods.setActivityPrice("0");
        goods.setGoodsStatus(1);
        goods.setGoodsCount(count);
        goods.setUpDataTime(System.currentTimeMillis());
        // The line is stored through the shop view model's upGoodsInfo, the same call the shop
        // page makes.
        new ShopViewModel(app()).upGoodsInfo(user, shop, goods);
    }

    /** The new-user coupons of the home activity (10 yuan without limit, 30 off from 199), taken as the activity page does. */
    public static void takeActivityCoupons() throws Exception {
        api(Constance.INSTANCE.getHOME_ACT_GET_URL() + "?ids=c5,c6");
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text; partial matches don't count, and it returns null when nothing matches.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (or the view itself, outside lists) that shows the text. */
    public static View row(View root, String text) {
        View v = withText(root, text);
        // A missing text fails the test with every text on screen in the message.
        assertTrue(text + " not in " + texts(root), v != null);
        // The walk goes up to the root, and the view is replaced each time its parent is an
        // AdapterView or RecyclerView, so inside nested lists the outermost list's row is
        // returned.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof android.widget.AdapterView || p.getParent() instanceof androidx.recyclerview.widget.RecyclerView) v = p;
        }
        return v;
    }

    public static void tap(View root, String text) throws InterruptedException {
        // Clicking the row rather than the TextView makes the list's item click handling run.
        click(row(root, text));
    }

    /** Hands the result the finished callee set back to the caller's onActivityResult. */
    public static void deliver(Activity caller, Activity callee) throws InterruptedException {
        // The callee must have finished. Its recorded result code and data are then handed to the
        // caller together with the callee's own starting intent, since Robolectric returns nothing
        // by itself.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle(300);
    }

    /** Asserts the texts show on screen, naming what shows when they don't. */
    public static void shows(View root, String... expected) {
        java.util.List<String> on = texts(root);
        // Every expected text must equal a whole view text; the failure message is the full list
        // of texts on screen.
        assertTrue(on.toString(), on.containsAll(java.util.Arrays.asList(expected)));
    }

    /** The order the pay page was opened for, as the server keeps it under its detail url. */
    static JSONObject order(Activity pay, String infoUrl) throws Exception {
        // The order number is the one in the PayOrderData the pay page got under payData, so the
        // JSON is the server's view of exactly that order.
        return api(infoUrl + "?orderNo=" + ((PayOrderData) pay.getIntent().getSerializableExtra("payData")).getOrderCode());
    }

    static Activity confirm(int showType, ConfirmExtraData extra) throws InterruptedException {
        // The launch intent is built by the app's own toOrder helper through the capturing context
        // and then started, so the page gets the same extras the app passes.
        return start(ConfirmOrderActivity.class, by(c -> ConfirmOrderActivity.Companion.toOrder(c, showType, extra)));
    }

    @Test
    public void regularOrderWithTimeCouponAndRemarkIsPricedByTheServer() throws Exception {
        login();
        takeActivityCoupons();
        // Two cart lines total 2999 + 2 × 168 = 3335 yuan.
        cart(2001, "飞天茅台 53度 500ml", "2999", 1);
        cart(2004, "张裕 解百纳 干红 750ml", "168", 2);
        Activity confirm = confirm(1, new ConfirmExtraData(1001L));
        // The page opens with the 10 yuan coupon applied, so the pay button reads 3335 − 10 =
        // 3325.
        shows(confirm.getWindow().getDecorView(), "王先生", "￥3335", "-￥10", "微信支付（¥3325）");

        click(confirm.findViewById(R.id.confirm_address_date_time));
        // The time picker is a plain Dialog taken from ShadowDialog; the same object is used again
        // for every later opening below.
        Dialog times = ShadowDialog.getLatestDialog();
        tap(times.getWindow().getDecorView(), "明天");
        // These are the slot texts of the confirmed day, kept to compare with a later reopening.
        java.util.List<String> tomorrow = texts(times.findViewById(R.id.confirmtime_time));
        tap(times.getWindow().getDecorView(), "10:00-11:00");
        shows(confirm.getWindow().getDecorView(), "明天  10:00-11:00");
        // browsing the first day and closing without a slot: the next opening lists the confirmed day's slots
        click(confirm.findViewById(R.id.confirm_address_date_time));
        click(((android.widget.ListView) times.findViewById(R.id.confirmtime_date)).getChildAt(0));
        click(times.findViewById(R.id.confirmtime_cancel));
        click(confirm.findViewById(R.id.confirm_address_date_time));
        java.util.List<String> reopened = texts(times.findViewById(R.id.confirmtime_time));
        // The reopened list marks the chosen slot with a check mark that the first capture did not
        // have, so the mark is removed before comparing.
        reopened.remove("✓");
        assertEquals(tomorrow, reopened);
        click(times.findViewById(R.id.confirmtime_cancel));

        click(confirm.findViewById(R.id.confirm_coupon_linear));
        // The coupon sheet is a DialogFragment, found by its tag in the support fragment manager
        // rather than through ShadowDialog.
        DialogFragment coupons = (DialogFragment) ((FragmentActivity) confirm).getSupportFragmentManager().findFragmentByTag("card_dialog_fragment");
        View sheet = coupons.getDialog().getWindow().getDecorView();
        shows(sheet, "可用优惠券(2)", "新人无门槛券", "满199减30");
        // The test clicks the select control inside the row of the 30-off coupon, not the row
        // itself.
        click(row(sheet, "新人满199减30").findViewById(R.id.coupon_item_select));
        click(sheet.findViewById(R.id.subselect_dailog_bnt));
        // With the larger coupon chosen, the total is 3335 − 30 = 3305.
        shows(confirm.getWindow().getDecorView(), "-￥30", "微信支付（¥3305）");
        click(confirm.findViewById(R.id.confirm_liuyan));
        Activity remark = follow();
        assertTrue(remark instanceof AddRemarkActivity);
        ((EditText) remark.findViewById(R.id.addremark_ed)).setText("");
        // An empty remark leaves the save button unclickable.
        assertTrue(!remark.findViewById(R.id.addremark_bnt).isClickable());
        ((EditText) remark.findViewById(R.id.addremark_ed)).setText("少冰");
        click(remark.findViewById(R.id.addremark_bnt));
        deliver(confirm, remark);
        assertEquals("少冰", text(confirm, R.id.confirm_liuyan));
        click(confirm.findViewById(R.id.confirm_liuyan));
        Activity again = follow();
        // On reopening, the page shows the saved remark's two characters against the 30-character
        // limit, and saving is allowed.
        assertEquals("2/30字", text(again, R.id.addremark_count));
        assertTrue(again.findViewById(R.id.addremark_bnt).isClickable());
        // days without slots set no default time, and the picker says there is nothing to choose
        ((ConfirmOrderFragment) ((ConfirmOrderActivity) confirm).getFrag()).setTimes(java.util.Collections.emptyList());
        click(confirm.findViewById(R.id.confirm_address_date_time));
        assertEquals("没有数据", toast());

        click(confirm.findViewById(R.id.confirm_bnt));
        Activity pay = follow();
        assertTrue(pay instanceof PayOrderActivity);
        shows(pay.getWindow().getDecorView(), "品酒汇(武侯祠店)", "￥3305");
        JSONObject order = order(pay, Constance.INSTANCE.getCUSTOM_ORDER_INFO_URL());
        // The stored order holds original 3335, coupon 30 and pay 3305, delivery type 1, the
        // remark and the unpaid status text.
        assertEquals("3335|30|3305|1|少冰|待付款", String.join("|", order.getString("realOriginalPrice"), order.getString("realCouponAmount"),
                order.getString("realPayPrice"), order.getString("deliveryType"), order.getString("remark"), order.getString("showStatus")));
        assertTrue(order.getString("deliveryTime").endsWith(" 10:00-11:00"));
        // Confirming finishes the page and empties the local cart lines of shop 1001.
        assertTrue(confirm.isFinishing());
        assertTrue(CardHelper.getInstance().getShopGoodsList(SpUtils.decodeLong("uId"), 1001).isEmpty());
    }

    @Test
    public void faceToFacePaymentTakesAnAmountAndACoupon() throws Exception {
        login();
        takeActivityCoupons();
        Activity face = confirm(2, new ConfirmExtraData(1001L));
        View screen = face.getWindow().getDecorView();
        shows(screen, "向商家付款", "你正在向商家'品酒汇(武侯祠店)'付款");
        click(face.findViewById(R.id.faceorder_bnt));
        // Submitting with no amount is refused with a toast.
        assertEquals("请输入金额", toast());
        ((EditText) face.findViewById(R.id.faceorder_ed)).setText("19.9");
        idle(500);
        // Tapping the no-threshold coupon row toggles it: 19.9 − 10 = 9.9, then back to 19.9, then
        // 9.9 again.
        tap(screen, "无门槛，全平台通用");
        shows(screen, "￥9.9");
        tap(screen, "无门槛，全平台通用");
        shows(screen, "￥19.9");
        tap(screen, "无门槛，全平台通用");
        shows(screen, "￥9.9");
        click(face.findViewById(R.id.faceorder_bnt));
        Activity pay = follow();
        shows(pay.getWindow().getDecorView(), "品酒汇(武侯祠店)", "￥9.9");
        JSONObject order = order(pay, Constance.INSTANCE.getCUSTOM_ORDER_INFO_URL());
        // Show type 2 is stored as orderSource 2, with original 19.9, coupon 10 and pay 9.9.
        assertEquals("19.9|10|9.9|2", String.join("|", order.getString("realOriginalPrice"), order.getString("realCouponAmount"),
                order.getString("realPayPrice"), order.getString("orderSource")));

        // an amount handed in with the page is paid as it stands
        Activity given = start(ConfirmOrderActivity.class, by(c -> ConfirmOrderActivity.Companion.toOrder(c, 2, new ConfirmExtraData(1001L))).putExtra("price", 1990L));
        // A price extra of 1990 hundredths shows as 19.9, and no coupon is taken off, so original
        // and pay are equal.
        shows(given.getWindow().getDecorView(), "￥19.9");
        click(given.findViewById(R.id.faceorder_bnt));
        order = order(follow(), Constance.INSTANCE.getCUSTOM_ORDER_INFO_URL());
        assertEquals("19.9|19.9", order.getString("realOriginalPrice") + "|" + order.getString("realPayPrice"));
    }

    @Test
    public void groupBuyJoinedFromAScanTakesTheLeadersPhone() throws Exception {
        login();
        // The third argument, "4002", comes back as the order's groupBuyActivityId.
        Activity group = confirm(3, new ConfirmExtraData(1002L, "3002", "4002", 1, 1, 2));
        View screen = group.getWindow().getDecorView();
        // The page shows all three delivery tabs and no usable coupon, so it pays the full 199.
        shows(screen, "送货上门", "到店自提", "拼主代收", "王先生", "名酒荟(玉林店)", "拉菲 传奇波尔多 干红 750ml", "￥199", "无可用优惠", "¥199");
        click(group.findViewById(R.id.group_address_adress));
        // Tapping the address expects the address editor as the next started page.
        next(NewEditAddActivity.class);

        click(group.findViewById(R.id.group_address_tab_three));
        assertEquals("拼主代收", text(group, R.id.base_title_title));
        ((EditText) group.findViewById(R.id.group_address_pz_ed)).setText("1380013");
        click(group.findViewById(R.id.groupconfirm_bnt));
        assertEquals("请填写联系电话，方便联系", toast());
        ((EditText) group.findViewById(R.id.group_address_pz_ed)).setText("13900000003");
        click(group.findViewById(R.id.groupconfirm_bnt));
        Activity pay = follow();
        shows(pay.getWindow().getDecorView(), "名酒荟(玉林店)", "￥199");
        JSONObject order = order(pay, Constance.INSTANCE.getGROUP_ORDER_INFO_URL());
        // Group orders keep the leader's phone as remark, payPrice in hundredths (199 yuan is
        // 19900), and delivery type 3 for the third tab.
        assertEquals("4002|3|13900000003|19900|0", String.join("|", order.getString("groupBuyActivityId"), order.getString("deliveryType"),
                order.getString("remark"), order.getString("payPrice"), order.getString("status")));
    }

    @Test
    public void addressFartherThanFiveKilometresAllowsOnlyPickup() throws Exception {
        login();
        // The saved address lies about 9 km from the shop coordinates that cart sets. That is
        // 0.0935° of longitude (about 9 km at this latitude) and 0.0164° of latitude (about 1.8
        // km), beyond the five kilometres the test is about.
        api(Constance.INSTANCE.getSAVE_ADDRESS_URL(), null, "contactName", "王先生", "contactPhone", "13800138000", "addressName", "成都东站",
                "formattedAddress", "四川省成都市成华区邛崃山路333号", "inputAddress", "出站口", "longitude", "104.1413", "latitude", "30.6297", "stateTag", "1");
        cart(2001, "飞天茅台 53度 500ml", "2999", 1);
        Activity confirm = confirm(1, new ConfirmExtraData(1001L));
        // The address view starts on dispatch type 2, and the order saved with it carries the
        // shop's own address as its delivery address.
        assertEquals("2", ((ConfirmAddressView) confirm.findViewById(R.id.confirm_address_linear)).getDispathchType());
        // Choosing the delivery tab is refused with the too-far toast.
        click(confirm.findViewById(R.id.confirm_address_tab_one));
        assertEquals("您的地址距离商家较远，只能到店自提", toast());
        click(confirm.findViewById(R.id.confirm_bnt));
        Activity pay = follow();
        JSONObject order = order(pay, Constance.INSTANCE.getCUSTOM_ORDER_INFO_URL());
        assertEquals("2|成都市武侯区武侯祠大街231号", order.getString("deliveryType") + "|" + order.getString("deliveryAddress"));
    }

    @Test
    public void confirmPriceRules() {
        // Prices below are compared in hundredths: plain is 12.5 × 2 = 2500, sale counts at its
        // activity price 1990, and unchecked is left out of the totals.
        CardGoodsData plain = new CardGoodsData(), sale = new CardGoodsData(), unchecked = new CardGoodsData();
        plain.setGoodsPrice("12.5");
        plain.setGoodsCount(2);
        sale.setGoodsPrice("20");
        sale.setActivityType(1);
        sale.setActivityPrice("19.9");
        sale.setGoodsCount(1);
        unchecked.setGoodsPrice("100");
        unchecked.setGoodsCount(1);
        unchecked.setCheckStat(false);
        ConfirmShowData data = new ConfirmShowData(null, java.util.Arrays.asList(plain, sale, unchecked));
        // 2500 + 1990 = 4490, with the 10000 of the unchecked line excluded.
        assertEquals(4490.0, data.getAllShowPrice(), 0.001);
        // Only the activity-priced line adds to the activity total.
        assertEquals(1990.0, data.getAllActivity(), 0.001);
        data.setCouponMoney(500.0);
        // 4490 − 500 = 3990, shown as 39.9.
        assertEquals("3990|39.9", data.getRealPay() + "|" + data.getRealPayStr());
        data.setCouponMoney(5000.0);
        // A coupon larger than the total, 5000 against 4490, leaves a pay amount of 1 rather than
        // zero or a negative.
        assertEquals("1", data.getRealPay());
        // The confirm list keeps all three lines, the unchecked one included. Each has its unit
        // price in hundredths, an activity flag that is true only for the activity-typed line, and
        // its count.
        assertEquals("[1250/false/2, 1990/true/1, 10000/false/1]", data.getConfirmList().stream()
                .map(m -> m.get("goodsPrice") + "/" + m.get("activityFlag") + "/" + m.get("sum")).collect(java.util.stream.Collectors.toList()).toString());

        AddressCouponData answer = JSON.parseObject("{\"address\":[],\"coupon\":[{\"couponId\":\"1\",\"flag\":\"N\"},{\"couponId\":\"2\",\"flag\":\"Y\"},"
                + "{\"couponId\":\"3\",\"flag\":\"Y\"}]}", AddressCouponData.class);
        // The chosen coupon is the first one flagged Y, so "2" and not "3"; an empty address list
        // gives a null address.
        assertEquals("2", answer.getCouponOne().getCouponId());
        assertEquals(null, answer.getAddressOne());
    }
}
