/*
 * Checks that the partner link on the no-service home screen opens in the app's WebView with
 * JavaScript enabled and the appCall bridge attached. It also checks that the back key walks the
 * page history before the title back button closes the page. web and back are public so other
 * tests can reuse them.
 */
package com.valvanor.fjjhclient.ui.appweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.home.HomeJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends HomeJob {

    public static WebView web(Activity a) {
        // The WebView must be the first child of the wv_detail_linear container for this cast to
        // hold.
        return (WebView) ((ViewGroup) a.findViewById(R.id.wv_detail_linear)).getChildAt(0);
    }

    /** The back key as the system delivers it. */
    public static void back(Activity a) throws InterruptedException {
        // Only ACTION_DOWN is sent, through the activity, so the page's own key handling decides
        // between going back in history and finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    @Test
    public void partnerPageOpensInTheAppAndBackWalksItsHistory() throws Exception {
        Activity main = openHome(BEIJING, true);
        waitFor(() -> texts(main).contains("您所在的区域还没有开通服务"));
        click(main.findViewById(R.id.other_callback_bnt2));
        Activity page = follow();
        assertTrue(texts(page).contains("加盟区域合伙人"));
        String article = "https://mp.weixin.qq.com/s/DKeAu2jqKrEwduWuR2olhA";
        ShadowWebView web = shadowOf(web(page));
        assertEquals(article, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("appCall") instanceof AppWebPageJs);
        assertTrue(web(page).getSettings().getJavaScriptEnabled());

        // the reader follows a link in the article, then goes back twice
        web.pushEntryToHistory(article);
        // Two history entries give the back key one step to take.
        web.pushEntryToHistory("https://mp.weixin.qq.com/s/partner-terms");
        back(page);
        assertEquals(article, web(page).getOriginalUrl());
        assertFalse(page.isFinishing());
        click(page.findViewById(R.id.base_title_back));
        // With the history back at the article, the title back button finishes the page.
        assertTrue(page.isFinishing());
    }
}
