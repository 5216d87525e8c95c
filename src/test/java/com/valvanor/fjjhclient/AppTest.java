package com.valvanor.fjjhclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvanor.applib.AppManager;
import com.valvanor.applib.greendao.manager.CardHelper;
import com.valvanor.applib.greendao.manager.DaoManager;
import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.chat.manager.ImManager;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.constance.PermConstance;
import com.valvanor.fjjhclient.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's job tests: the backend stand-in on the port of the app's base_url, and helpers to drive the app. */
public abstract class AppTest {

    protected static final String PHONE = "13800138000";
    protected static ShopServer server;

    @Before
    public void startServer() throws Exception {
        // One server per test class, stopped in stopServer. The port comes from base_url, so the
        // app's own requests reach it.
        if (server == null) {
            server = ShopServer.start(Uri.parse(app().getString(R.string.base_url)).getPort());
        }
    }

    /**
     * The cart store's and the IM manager's singletons outlive a test: drop them so each test opens its own database
     * and its IM account fetch is not held back by the 60 s throttle of an earlier test.
     */
    @Before
    public void freshSingletons() throws Exception {
        dropSingletons(DaoManager.class, CardHelper.class, ImManager.class);
    }

    /** Clears each class's own static instance, so its next getInstance builds a new one. */
    public static void dropSingletons(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // Only a field typed as the class itself is cleared, and other statics stay.
                // setAccessible reaches private fields.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    // A static field takes null as its receiver.
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void finishActivities() {
        // Every activity is finished so the next test starts with none open.
        AppManager.get().finishAllActivity();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        // Reset so the next test class starts a new server.
        server = null;
    }

    protected static Apps app() {
        return (Apps) RuntimeEnvironment.getApplication();
    }

    /** Lets the app's clock and main thread run for ms, with real time for network answers. */
    protected static void idle(long ms) throws InterruptedException {
        // Each 100 ms of app time costs 20 ms of real sleep, so network threads can answer.
        // idle(4500) is 45 steps, about 0.9 s real.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the app until the condition holds (at most 10 s of app time). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 checks 100 ms apart give 10 s of app time. The final check throws if it still fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) idle(100);
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** The activity start() started last, to take through its lifecycle as the user leaves it or comes back. */
    protected static ActivityController<? extends Activity> started;

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started = controller;
        // 300 ms lets work posted during start run before the test looks.
        idle(300);
        return controller.get();
    }

    /** A screen to start the app's pages from, as their callers do. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent of the activity the app started last. */
    protected static Intent next() {
        // Robolectric removes the intent it returns, so each start is seen once. It returns null
        // when there is none.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The intent of the activity the app started last, which must be of class cls. */
    protected static Intent next(Class<?> cls) {
        Intent i = next();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the activity the app asked for last. */
    protected static Activity follow() throws Exception {
        Intent next = next();
        // The intent is passed on, so the started activity gets its extras.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * The main screen on the tab tabId, the agreement accepted and location allowed earlier, so the home page asks nothing
     * and a page's own request is the one answered.
     */
    protected static Activity mainTab(int tabId) throws Exception {
        SpUtils.encode("isShowAgreeDialog", true);
        // These make the home page ask nothing, so only a page's own request is answered.
        shadowOf(app()).grantPermissions(PermConstance.localPersion);
        Activity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tWings", 0));
        click(main.findViewById(tabId));
        return main;
    }

    /** The Me tab, with no started activity left over from opening it. */
    protected static Activity meTab() throws Exception {
        Activity main = mainTab(R.id.main_tab_four);
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    protected static void click(View v) throws InterruptedException {
        // The wait before keeps clicks at least 1.1 s of app time apart, for listeners that drop
        // quick repeats. The wait after lets the click's effects run.
        idle(1100);
        v.performClick();
        idle(500);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every visible text under the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden or gone subtrees are skipped whole, and empty texts are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The text of the last toast, whether made by Toast.makeText or by the app's own toast layout. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        // This is null for a toast built from a custom view, whose texts are joined instead.
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? null : String.join("", texts(view));
    }

    /** Logs the seed user in against the stand-in and keeps the session as the app's login does. */
    protected static void login() throws Exception {
        login(PHONE);
    }

    /** Logs the user of this phone in against the stand-in and keeps the session as the app's login does. */
    protected static void login(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(Constance.INSTANCE.getLOGIN_SEND_URL() + "?phone=" + phone).build()).execute().close();
        String url = Constance.INSTANCE.getLOGIN_SMSLOGIN_URL() + "?telephone=" + phone + "&smsCode=" + server.lastSmsCode(phone) + "&terminalType=2";
        JSONObject data = JSON.parseObject(http.newCall(new Request.Builder().url(url).build()).execute().body().string()).getJSONObject("data");
        SpUtils.encode("token", data.getString("token"));
        // uId is written as Long, the type decodeLong expects.
        SpUtils.encode("uId", data.getJSONObject("user").getLongValue("id"));
        SpUtils.encode("userName", data.getJSONObject("user").getString("username"));
        // The same keys as the app's login, so pages find the session where they look.
        SpUtils.encode("loginInfoStr", data.toJSONString());
    }

    /** The data of an app-server answer, asked as the logged-in user. */
    protected static JSONObject api(String url) throws Exception {
        // The token header is empty when no one is logged in.
        Request request = new Request.Builder().url(url).header("access_token", SpUtils.decodeString("token", "")).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONObject("data");
    }

    /** Calls the stand-in as the logged-in user would from elsewhere: a form POST, or a JSON POST when json is given. */
    protected static String api(String url, String json, String... form) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // form is read as name, value pairs. An odd count throws on the last name.
        for (int i = 0; i < form.length; i += 2) b.add(form[i], form[i + 1]);
        // When json is given it replaces the form, and the form pairs are not sent.
        RequestBody body = json == null ? b.build() : RequestBody.create(MediaType.parse("application/json"), json);
        Request r = new Request.Builder().url(url).header("access_token", SpUtils.decodeString("token", "")).post(body).build();
        return new OkHttpClient().newCall(r).execute().body().string();
    }
}
