/*
 * A Robolectric test of the web shell that shows the shop site: the agreement dialog it opens
 * after a second, the home page it loads, and back presses that walk the web history before the
 * activity closes. ShadowWebView does not navigate, so link fetches each page over HTTP to find
 * its first link. follow checks that the app's client lets the link through, then records it in
 * history by hand.
 */
package com.valvanor.fjjhclient.ui.wrap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.Constance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.valvanor.fjjhclient.ui.appweb.WebTest.back;
import static com.valvanor.fjjhclient.ui.appweb.WebTest.web;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WrapTest extends AppTest {

    /** The first link of the page at url, as the stand-in serves it, made absolute. */
    static String link(String url) throws Exception {
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
        // The page itself is the failure message, so a missing link shows what was served.
        assertTrue(html, m.find());
        // The href is used as a path under the base URL.
        return Constance.INSTANCE.getBaseUrl() + m.group(1);
    }

    /** The reader taps the link: the app's client lets the WebView follow it, which records the page. */
    static void follow(WebView view, String url) {
        // false means the WebView loads the URL itself rather than the app handling it.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        shadowOf(view).pushEntryToHistory(url);
    }

    @Test
    public void webShellShowsTheShopSiteAndBackWalksItsPages() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app().getPackageName(), WrapActivity.class.getName());
        // left within its first second, the shell asks nothing on the closed screen
        start(WrapActivity.class, launch);
        started.pause().stop().destroy();
        idle(1100);
        // Destroyed before the one-second delay ends, the shell must show no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Activity wrap = start(WrapActivity.class, launch);
        assertEquals(View.GONE, wrap.findViewById(R.id.base_title_bar).getVisibility());
        idle(1000);
        Dialog agree = ShadowDialog.getLatestDialog();
        click(agree.findViewById(R.id.agreement_ok));
        assertTrue(SpUtils.decodeBoolean("isShowAgreeDialog", false));

        WebView view = web(wrap);
        ShadowWebView web = shadowOf(view);
        String home = Constance.INSTANCE.getBaseUrl() + "/";
        assertEquals(home, web.getLastLoadedUrl());
        // The home page goes into history by hand, like the pages follow records.
        web.pushEntryToHistory(home);
        String shops = link(home);
        assertEquals(Constance.INSTANCE.getBaseUrl() + "/h5/shops.html", shops);
        follow(view, shops);
        follow(view, link(shops));

        back(wrap);
        assertEquals(shops, view.getOriginalUrl());
        back(wrap);
        assertEquals(home, view.getOriginalUrl());
        assertFalse(wrap.isFinishing());
        back(wrap);
        // Two backs go from the second link to shops and then to home; only the third, with no
        // history left, finishes the activity.
        assertTrue(wrap.isFinishing());
    }
}
