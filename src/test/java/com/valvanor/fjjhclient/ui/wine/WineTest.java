/*
 * Robolectric tests for the wine vault page reached from the me tab. Logged out, the page must
 * lead to login; logged in, it lists the user's coupons, and its note, records, share and home
 * buttons each open their targets. A second user with no coupons gets the empty view instead of
 * the list.
 */
package com.valvanor.fjjhclient.ui.wine;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.dialog.ShareDialog;
import com.valvanor.fjjhclient.ui.home.HomeJob;
import com.valvanor.fjjhclient.ui.login.LoginActivity;
import com.valvanor.fjjhclient.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WineTest extends HomeJob {

    @Test
    public void wineVaultRulesRecordsAndHome() throws Exception {
        Activity main = meTab();
        click(main.findViewById(R.id.me_tab_two));
        next(LoginActivity.class);

        login();
        click(main.findViewById(R.id.me_tab_two));
        Activity wine = follow();
        waitFor(() -> wine.findViewById(R.id.mywine_rv).getVisibility() == View.VISIBLE);
        // The logged-in test user holds exactly one vault item, and the no-data view is hidden.
        assertEquals(1, ((RecyclerView) wine.findViewById(R.id.mywine_rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, wine.findViewById(R.id.mywine_nodata).getVisibility());
        assertTrue(texts(wine).contains("我的酒库"));

        click(wine.findViewById(R.id.mywine_note));
        Activity note = follow();
        assertTrue(texts(note).containsAll(java.util.Arrays.asList("活动说明", "Q：什么是酒券？", "（2）样例商城消费满100送1两酒券。")));

        // the exchange records have no endpoint to load from: the page opens and stays empty
        click(wine.findViewById(R.id.mywine_list));
        Activity records = follow();
        idle(1000);
        assertTrue(texts(records).contains("兑换记录"));
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.baselist_rv)).getAdapter().getItemCount());

        click(wine.findViewById(R.id.mywine_share_bnt));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The share dialog is checked by its type, and the share target by the path the page
        // builds.
        assertEquals("/pages/wineLibrary/libraryList/libraryList?redRain=redRain&fromUrl=shareUrl",
                ((MyWineActivity) wine).getShareParams().getTargetUrl());
        click(wine.findViewById(R.id.mywine_home));
        // The home button opens MainActivity with tWings 0; -1 as the default makes a missing
        // extra fail the check.
        assertEquals(0, next(MainActivity.class).getIntExtra("tWings", -1));
    }

    @Test
    public void emptyVaultSaysSo() throws Exception {
        // 老张 (13900000002) holds no wine coupons
        login("13900000002");
        MyWineActivity.toWine(host());
        Activity wine = follow();
        waitFor(() -> wine.findViewById(R.id.mywine_nodata).getVisibility() == View.VISIBLE);
        // With no coupons the list is hidden and the no-data view shows.
        assertEquals(View.GONE, wine.findViewById(R.id.mywine_rv).getVisibility());
    }
}
