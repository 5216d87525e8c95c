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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's job tests: the backend stand-in on the port of the app's base_url, and helpers to drive the app. */
public abstract class AppTest {

    protected static final String PHONE = "13800138000";
    protected static ShopServer server;

    @Before
    public void startServer() throws Exception {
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
        for (Class<?> c : new Class<?>[]{DaoManager.class, CardHelper.class, ImManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void finishActivities() {
        AppManager.get().finishAllActivity();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    protected static Apps app() {
        return (Apps) RuntimeEnvironment.getApplication();
    }

    /** Lets the app's clock and main thread run for ms, with real time for network answers. */
    protected static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the app until the condition holds (at most 10 s of app time). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) idle(100);
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Starts the activity the app asked for last. */
    protected static Activity follow() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void click(View v) throws InterruptedException {
        idle(1100);
        v.performClick();
        idle(500);
    }

    /** Every visible text under the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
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
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? null : String.join("", texts(view));
    }

    /** Logs the seed user in against the stand-in and keeps the session as the app's login does. */
    protected static void login() throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new okhttp3.Request.Builder().url(Constance.INSTANCE.getLOGIN_SEND_URL() + "?phone=" + PHONE).build()).execute().close();
        String url = Constance.INSTANCE.getLOGIN_SMSLOGIN_URL() + "?telephone=" + PHONE + "&smsCode=" + server.lastSmsCode(PHONE) + "&terminalType=2";
        JSONObject data = JSON.parseObject(http.newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().string()).getJSONObject("data");
        SpUtils.encode("token", data.getString("token"));
        SpUtils.encode("uId", data.getJSONObject("user").getLongValue("id"));
        SpUtils.encode("userName", data.getJSONObject("user").getString("username"));
        SpUtils.encode("loginInfoStr", data.toJSONString());
    }
}
