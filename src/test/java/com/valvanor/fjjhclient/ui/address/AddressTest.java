/*
 * Walks the address flow from the order confirmation page: open the address form, pick a place on
 * the map, save it, and check that both the order page and the server's default address take the
 * new place. Helpers from ConfirmOrderTest seed the cart, start an activity from a context
 * callback, check shown texts, tap by text, and pass a finished activity's result back to its
 * caller. The @After stops the server and clears amap.location, so the saved address and the fixed
 * location do not reach other tests.
 */
package com.valvanor.fjjhclient.ui.address;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valvanor.applib.view.imageview.SpinView;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.ConfirmExtraData;
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.by;
import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.cart;
import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.deliver;
import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.shows;
import static com.valvanor.fjjhclient.ui.confirm.ConfirmOrderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTest {

    @After
    public void freshServer() {
        stopServer();
        System.clearProperty("amap.location");
    }

    private static Activity confirmPage() throws Exception {
        login();
        cart(2001, "飞天茅台 53度 500ml", "2999", 1);
        // Seeds one bottle of goods 2001 in shop 1001's cart for the logged-in user, then opens
        // the confirm page through toOrder with type 1.
        return start(ConfirmOrderActivity.class, by(c -> ConfirmOrderActivity.Companion.toOrder(c, 1, new ConfirmExtraData(1001L))));
    }

    private static void type(Activity a, int id, String text) throws InterruptedException {
        ((EditText) a.findViewById(id)).setText(text);
        // The short idle lets the form react to the new text before the next check.
        idle(300);
    }

    @Test
    public void placePickedOnTheMapIsSavedAndTakenByTheOrder() throws Exception {
        Activity confirm = confirmPage();
        click(confirm.findViewById(R.id.confirm_address_psadress));
        Activity add = follow();
        View save = add.findViewById(R.id.address_neworedit_ok);
        // The form opens with the current default address already filled in.
        shows(add.getWindow().getDecorView(), "收货地址", "王先生", "13800138000", "来福士广场", "T1栋1203");
        type(add, R.id.address_neworedit_user, "");
        // Save stays unclickable while the contact name is empty.
        assertFalse(save.isClickable());
        type(add, R.id.address_neworedit_user, "李女士");
        assertTrue(save.isClickable());

        // The map page is checked against places near 30.6540,104.0810, which is set through the
        // amap.location property.
        System.setProperty("amap.location", "30.6540,104.0810");
        click(add.findViewById(R.id.address_neworedit_select));
        Activity map = follow();
        View mapScreen = map.getWindow().getDecorView();
        shows(mapScreen, "选择收货地址", "春熙路附近", "春熙路");
        type(map, R.id.select_addr_top_ed, "太古");
        tap(mapScreen, "太古里");
        // Typing a keyword narrows the list. Tapping a result and delivering the map's result back
        // puts the place name into the form.
        deliver(add, map);
        shows(add.getWindow().getDecorView(), "太古里");
        type(add, R.id.address_neworedit_addressinfo, "2栋801");
        type(add, R.id.address_neworedit_tel, "1380013");
        click(save);
        // A seven-digit phone number is rejected with a toast, and the form stays open.
        assertEquals("手机号格式不正确", toast());
        assertFalse(add.isFinishing());
        type(add, R.id.address_neworedit_tel, "13800138000");
        // Resetting clears earlier dialogs, so getLatestDialog below can only return the one this
        // save opens.
        ShadowDialog.reset();
        idle(1100);
        save.performClick();
        // the save shows the loading dialog from its start (run at once here, before the answer comes) to its end
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof SpinView);
        idle(500);
        deliver(confirm, add);
        // The confirm page shows the full address, built from the region, the picked place and the
        // typed detail, with the new contact.
        shows(confirm.getWindow().getDecorView(), "四川省成都市锦江区春熙路街道中纱帽街8号2栋801", "李女士");

        JSONObject saved = api(Constance.INSTANCE.getDEFALT_ADDRESS_URL() + "?vendorId=1001&totalMoney=0").getJSONArray("address").getJSONObject(0);
        // The saved default keeps the picked place's coordinates 104.0852 and 30.6532 and the area
        // code 510104, not the location set through the property.
        assertEquals("1|李女士|太古里|2栋801|104.0852|30.6532|510104", String.join("|", saved.getString("userAddressId"), saved.getString("contactName"),
                saved.getString("addressName"), saved.getString("inputAddress"), saved.getString("longitude"), saved.getString("latitude"), saved.getString("adCode")));
    }
}
