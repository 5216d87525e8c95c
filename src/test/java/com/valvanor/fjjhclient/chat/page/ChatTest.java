/*
 * Drives ChatActivity against the IM SDK's message manager. Tests log the seed user into IM, ask
 * the app for a chat, and then openChat starts ChatActivity from the intent the app last started.
 * Assertions read the adapter's message list and the rendered rows. The static controller chat
 * holds the one open chat screen so that closeChat can tear it down after each test, or part way
 * through when the same chat is reopened. Messages from the shop's side are injected with
 * vendorSays.
 */
package com.valvanor.fjjhclient.chat.page;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.chat.bean.ChatInfo;
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo;
import com.valvanor.fjjhclient.chat.manager.ImManager;
import com.valvanor.fjjhclient.ui.shop.JobTest;
import com.valvanor.fjjhclient.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends JobTest {

    /**
     * The single chat screen a test has open. It is static because the static helpers openChat and
     * closeChat share it, and it is null when no chat is open.
     */
    private static ActivityController<ChatActivity> chat;

    /** Each test starts logged out of IM. */
    @Before
    public void freshIm() {
        // Logging out before every test keeps one test's IM login out of the next.
        // imAccountIsFetchedAndLoggedInAtStart asserts that no IM user exists after a plain splash
        // start.
        V2TIMManager.getInstance().logout(null);
    }

    @After
    public void closeChat() {
        // Pause, stop and destroy walk the activity back down its lifecycle in order. The null
        // check lets tests that never opened a chat pass through.
        if (chat != null) chat.pause().stop().destroy();
        // Clearing the field lets closeChat run both mid-test and again in @After without
        // destroying the same activity twice.
        chat = null;
    }

    /** The seed user logged in, with the IM account the app fetches after login. */
    public static void imLogin() throws Exception {
        login();
        // The IM login finishes asynchronously, so the wait on getLoginUser is needed instead of a
        // check straight after this call.
        ImManager.Companion.getImManager().getImLoginInfo();
        waitFor(() -> V2TIMManager.getInstance().getLoginUser() != null);
    }

    /** Starts the chat the app asked for last. */
    public static ChatActivity openChat() throws Exception {
        // next() supplies the intent the app last asked to start, and setup takes the activity
        // through create, start and resume.
        chat = Robolectric.buildActivity(ChatActivity.class, next()).setup();
        // Clearing the started-activity queue means later checks see only what the chat screen
        // itself starts.
        shadowOf(app()).clearNextStartedActivities();
        // Half a second lets the history load and the list render before callers read rows.
        idle(500);
        return chat.get();
    }

    public static void vendorSays(String peer, String text) {
        V2TIMMessageManager im = V2TIMManager.getMessageManager();
        // This delivers a text as if it came from peer, so the open chat shows it as a received
        // message in the left panel.
        im.receiveTestMessage(peer, im.createTextMessage(text));
    }

    static List<ImMessageInfo> messages(Activity chat) {
        // Reading the adapter's own list checks type, status and extra regardless of which rows
        // are laid out.
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_message_rv)).getAdapter()).getDatas();
    }

    static View row(Activity chat, int position) throws InterruptedException {
        RecyclerView rv = chat.findViewById(R.id.chat_message_rv);
        // Scrolling first binds the row. findViewHolderForAdapterPosition returns null for
        // positions not laid out, and itemView would then throw.
        rv.scrollToPosition(position);
        idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static File picture(File file) throws Exception {
        // mkdirs covers a camera output path whose folder does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This writes a 60 by 40 PNG. The width 60 is what the image message's getImgWidth is
            // checked against.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imAccountIsFetchedAndLoggedInAtStart() throws Exception {
        // With no app login, the splash must not log into IM even after a second of idle.
        start(SplashActivity.class, new Intent(app(), SplashActivity.class));
        idle(1000);
        assertNull(V2TIMManager.getInstance().getLoginUser());

        login();
        start(SplashActivity.class, new Intent(app(), SplashActivity.class));
        // The IM identifier is "user_" plus the app user id. It is also stored under identifier,
        // together with a non-empty sig and imLogin set to 1.
        String me = "user_" + uId();
        waitFor(() -> me.equals(V2TIMManager.getInstance().getLoginUser()));
        assertEquals(me, SpUtils.decodeString("identifier", ""));
        assertTrue(SpUtils.decodeString("sig", "").length() > 0);
        assertEquals(1, SpUtils.decodeLong("imLogin"));
        List<V2TIMUserFullInfo> self = new ArrayList<>();
        // Reads the IM profile back through the SDK to check the nickname and face URL the account
        // carries.
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(me), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            public void onSuccess(List<V2TIMUserFullInfo> r) { self.addAll(r); }
            public void onError(int code, String desc) { }
        });
        waitFor(() -> !self.isEmpty());
        assertEquals("酒友小王", self.get(0).getNickname());
        assertTrue(self.get(0).getFaceUrl().endsWith("/img/user/10001.png"));
    }

    @Test
    public void chatWithTheShopSendsGoodsTextFaceAndImage() throws Exception {
        imLogin();
        // The permissions are granted up front. The second test shows that without them the photo
        // button starts no activity.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The customer-service button on goods 2001 of shop 1001 asks for the chat, and openChat
        // then starts it.
        click(openGoods(1001, 2001).findViewById(R.id.shop_settle_kf));
        Activity chat = openChat();
        assertTrue(texts(chat).contains("品酒汇(武侯祠店)"));

        idle(2500);
        // After 2.5 seconds the goods card is the first message. It has type 128, next to type 0
        // for text and 32 for images in the list check below.
        assertEquals(128, messages(chat).get(0).getMsgType());
        assertTrue(texts(row(chat, 0)).containsAll(List.of("飞天茅台 53度 500ml", "￥2999", "未读")));

        EditText input = chat.findViewById(R.id.input_panel_input);
        input.setText("有货吗");
        click(chat.findViewById(R.id.input_panel_send));
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());
        click(chat.findViewById(R.id.input_panel_emoj));
        click(((GridView) chat.findViewById(R.id.input_panel_emoticon_gv)).getChildAt(1));
        // Grid child 1 inserts one face into the input as an ImageSpan.
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // a face of two digits goes whole with one backspace
        click(((GridView) chat.findViewById(R.id.input_panel_emoticon_gv)).getChildAt(12));
        // The first face is held in the input as the text "1". Deleting only the last character
        // removes the whole second, two-digit face, so "1" remains.
        input.getText().delete(input.length() - 1, input.length());
        assertEquals("1", input.getText().toString());
        click(chat.findViewById(R.id.input_panel_send));
        // Row 2 is the face message, after the goods card (0) and the text (1). Its code "1" shows
        // as "[OK]", with one ImageSpan over those four characters.
        TextView face = (TextView) ((ViewGroup) row(chat, 2).findViewById(R.id.chat_item_layout_rightmessage)).getChildAt(0);
        assertEquals("[OK]", face.getText().toString());
        assertEquals(1, ((Spanned) face.getText()).getSpans(0, 4, ImageSpan.class).length);

        click(chat.findViewById(R.id.input_panel_add));
        click(chat.findViewById(R.id.input_panel_image));
        // The image button starts an ACTION_GET_CONTENT picker for a result. The test answers it
        // with a file URI to a picture it wrote itself.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app().getCacheDir(), "wine.png")))));
        idle(500);
        // The reply comes from the same peer id used below to reopen this chat.
        vendorSays("vendor_13980001001", "有的");
        idle(500);

        List<ImMessageInfo> sent = messages(chat);
        // The expected order is goods card, text, face (sent as text type 0), image (32) and the
        // vendor's text.
        assertEquals(List.of(128, 0, 0, 32, 0), sent.stream().map(ImMessageInfo::getMsgType).collect(Collectors.toList()));
        assertEquals(60, sent.get(3).getImgWidth());
        // The first four messages are the user's own, each with status 2.
        assertTrue(sent.subList(0, 4).stream().allMatch(m -> m.isSelf() && m.getStatus() == 2));
        assertTrue(texts(row(chat, 1)).containsAll(List.of("有货吗", "未读")));
        // The vendor's message at index 4 is drawn in the left panel and carries the read mark.
        assertEquals(View.VISIBLE, row(chat, 4).findViewById(R.id.chat_item_layout_leftpanel).getVisibility());
        assertTrue(texts(row(chat, 4)).containsAll(List.of("有的", "已读")));

        // opened again, the chat shows its history
        closeChat();
        // navToChat with only an id and an empty third argument asks for the chat again. The
        // reopened screen reloads the four earlier messages from history, with the image listed by
        // its summary text.
        ChatInfo info = new ChatInfo();
        info.setId("vendor_13980001001");
        ChatActivity.Companion.navToChat(host(), info, "");
        Activity again = openChat();
        assertTrue(texts(again).contains("咨询"));
        assertEquals(List.of("有货吗", "[OK]", "[图片]", "有的"), messages(again).subList(1, 5).stream().map(m -> String.valueOf(m.getExtra())).collect(Collectors.toList()));
    }

    @Test
    public void historyPagesBackAndTheCameraPictureIsSent() throws Exception {
        imLogin();
        // 25 vendor messages arrive before the chat opens, which is more than the first load
        // brings.
        for (int i = 1; i <= 25; i++) vendorSays("vendor_13980001003", "消息" + i);
        ChatInfo info = new ChatInfo();
        info.setId("vendor_13980001003");
        info.setChatName("春熙酒行");
        ChatActivity.Companion.navToChat(host(), info, "");
        Activity chat = openChat();
        // The first load holds the newest 20, messages 6 through 25, so the oldest shown is
        // message 6.
        assertEquals(20, messages(chat).size());
        assertEquals("消息6", messages(chat).get(0).getExtra());
        ((SmartRefreshLayout) chat.findViewById(R.id.chat_refresh)).autoRefresh();
        idle(2000);
        assertEquals(25, messages(chat).size());
        assertEquals("消息1", messages(chat).get(0).getExtra());

        // the camera writes the picture to the file it was given and answers without data
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering a resolver for ACTION_IMAGE_CAPTURE gives the photo button a camera to find.
        // The package and class names only serve the resolver.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(chat.findViewById(R.id.input_panel_add));
        click(chat.findViewById(R.id.input_panel_photo));
        // Without camera and storage permissions, the first tap starts nothing.
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat.findViewById(R.id.input_panel_photo));
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The app names its output file in EXTRA_OUTPUT. The test writes the picture there and
        // returns RESULT_OK with no data, so the app must use the path it chose.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        idle(500);
        // Index 25 is the entry right after the 25 history messages.
        ImMessageInfo last = messages(chat).get(25);
        assertEquals(32, last.getMsgType());
        assertEquals(out.getPath(), last.getDataPath());
        assertEquals(2, last.getStatus());
    }
}
