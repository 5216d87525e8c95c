/*
 * Robolectric tests of the messages tab in the main activity: the goods strip, the IM conversation
 * list and the system-notification summary, plus the notification list and the handling of an
 * expired session. Each test opens the tab through mainTab and polls with waitFor, because the tab
 * fills its lists asynchronously. After it changes state elsewhere, such as an IM login, a new
 * vendor message or reading the notifications, a test calls reload so the tab fetches again before
 * the next assertions.
 */
package com.valvanor.fjjhclient.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.chat.bean.ChatInfo;
import com.valvanor.fjjhclient.chat.page.ChatTest;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.login.LoginActivity;
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity;
import com.valvanor.fjjhclient.ui.shop.JobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends JobTest {

    /**
     * Switching to the first tab and back to the messages tab makes the messages tab refresh, so
     * the tests call this after each change they want it to pick up.
     */
    static void reload(Activity main) throws InterruptedException {
        click(main.findViewById(R.id.main_tab_one));
        click(main.findViewById(R.id.main_tab_three));
    }

    @Test
    public void messagesTabShowsTheSystemSummaryConversationsAndGoods() throws Exception {
        Activity main = mainTab(R.id.main_tab_three);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.message_goods)).getAdapter().getItemCount() == 3);
        assertTrue(texts(main.findViewById(R.id.message_goods)).containsAll(List.of("9.9特卖 青岛啤酒 经典 330ml×6", "￥39")));
        // No IM login has happened yet, so the conversation list starts empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.message_im_rv)).getAdapter().getItemCount());
        // With no logged-in user, tapping the system-notification entry starts LoginActivity
        // instead of the notification list.
        click(main.findViewById(R.id.message_sys_linear));
        next(LoginActivity.class);

        ChatTest.imLogin();
        ChatTest.vendorSays("vendor_13980001002", "今晚有货");
        // The vendor's message shows only after the tab is reloaded following the IM login.
        reload(main);
        View im = main.findViewById(R.id.message_im_rv);
        waitFor(() -> find(im, "vendor_13980001002") != null);
        View chat = row(im, "vendor_13980001002", R.id.chat_message_item_swipe);
        // Besides the message text, the row shows an unread count of 1 for the single unread
        // message.
        assertTrue(texts(chat).containsAll(List.of("今晚有货", "1")));
        // The summary time is formatted as a four-digit year, a two-digit month and day, then
        // hours and minutes.
        assertTrue(text(main, R.id.message_sys_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_sys_stat).getVisibility());

        click(((RecyclerView) main.findViewById(R.id.message_goods)).getChildAt(0));
        next(GoodsInfoActivity.class);
        click(chat.findViewById(R.id.chat_message_item_click));
        // The chat page receives the conversation as a serializable ChatInfo under chat_info, and
        // its id is the vendor's account.
        assertEquals("vendor_13980001002", ((ChatInfo) next().getSerializableExtra("chat_info")).getId());
        reload(main);
        // Opening the chat reads the message, so after a reload the row's unread 1 must disappear.
        // From here on the row is found by its message text.
        waitFor(() -> find(im, "今晚有货") != null && !texts(row(im, "今晚有货", R.id.chat_message_item_swipe)).contains("1"));

        click(row(im, "今晚有货", R.id.chat_message_item_swipe).findViewById(R.id.chat_message_item_delete));
        // The delete button removes the row at once, since no wait precedes this check.
        assertNull(find(im, "今晚有货"));
    }

    @Test
    public void anExpiredSessionIsLoggedOutAndSentToLogin() throws Exception {
        login();
        // Overwriting the saved token makes the server reject the tab's next request.
        SpUtils.encode("token", "expired");
        Activity main = mainTab(R.id.main_tab_three);
        // The rejection clears the token to an empty string and the user id to 0 before the login
        // page opens.
        waitFor(() -> SpUtils.decodeString("token", null).isEmpty());
        assertEquals(0, SpUtils.decodeLong("uId"));
        next(LoginActivity.class);
    }

    @Test
    public void systemNotificationsAreMarkedReadAndOpenTheirOrder() throws Exception {
        login();
        Activity main = mainTab(R.id.main_tab_three);
        waitFor(() -> main.findViewById(R.id.message_sys_stat).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.message_sys_linear));
        Activity notes = follow();
        assertTrue(texts(notes).contains("消息通知"));
        RecyclerView rv = notes.findViewById(R.id.baselist_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertTrue(texts(rv).containsAll(List.of("订单已发货", "您在名酒荟(玉林店)的订单已由商家配送。", "周末酒水节", "欢迎加入")));
        View order = rv.getChildAt(0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.usermess_item_look).getVisibility());
        // Only notifications tied to an order show the look link. The second one has none, and
        // tapping it later starts nothing.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.usermess_item_look).getVisibility());
        click(order);
        Intent info = next(OrderInfoActivity.class);
        assertEquals(1, info.getIntExtra("orderType", 0));
        assertTrue(info.getStringExtra("orderNo").length() > 0);
        click(rv.getChildAt(1));
        assertNull(next());

        // Finishing the notification list and reloading lets the tab see that the notifications
        // were marked read, which hides the unread dot.
        notes.finish();
        reload(main);
        waitFor(() -> main.findViewById(R.id.message_sys_stat).getVisibility() == View.GONE);
    }
}
