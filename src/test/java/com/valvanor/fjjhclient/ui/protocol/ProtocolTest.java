/*
 * Opens the agreement page with extra type 1 and checks four things: its title, that its web
 * fragment loads the bundled protocol.html asset, that the asset carries the same title, and that
 * the title bar's back button finishes the page.
 */
package com.valvanor.fjjhclient.ui.protocol;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.base.BaseWebFragment;
import com.valvanor.fjjhclient.base.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends AppTest {

    @Test
    public void protocolPageLoadsTheBundledAgreement() throws Exception {
        Activity page = start(ProtocolActivity.class, new Intent(app(), ProtocolActivity.class).putExtra("type", 1));
        assertTrue(texts(page).contains("附近酒行用户服务协议"));
        // The web view is reached through the activity's fragment cast to the web fragment base
        // class, so a page built on a different fragment fails here.
        WebView web = ((BaseWebFragment) ((CustomActivity) page).getFrag()).getWeb();
        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
        // The URL check alone passes for any file at that path, so the asset's own title tag is
        // read as UTF-8 and checked too.
        try (InputStream in = page.getAssets().open("protocol.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>附近酒行用户服务协议</title>"));
        }
        click(page.findViewById(R.id.base_title_back));
        assertTrue(page.isFinishing());
    }
}
