/*
 * Robolectric tests of the home tab: each test opens MainActivity through HomeJob at a chosen
 * point, waits for the home to load, then checks what was stored for the location, what the
 * header, banner, entry tiles, shop list and activity popup show, and which page each tap opens.
 * WUHOU lands in a served area with two shops, while BEIJING is located but has no service. The
 * @After in HomeJob clears the location property and sets the server's activity state back to 1,
 * so a test that changes that state does not affect the next one.
 */
package com.valvanor.fjjhclient.ui.home;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.applib.greendao.bean.AddressHisData;
import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.PermConstance;
import com.valvanor.fjjhclient.data.HomeFunctData;
import com.valvanor.fjjhclient.data.LatLngData;
import com.valvanor.fjjhclient.ui.activity.HomeActInfoActivity;
import com.valvanor.fjjhclient.ui.activity.HomeSpecialActivity;
import com.valvanor.fjjhclient.ui.activity.MainActInfoActivity;
import com.valvanor.fjjhclient.ui.dialog.HomeActDialog;
import com.valvanor.fjjhclient.ui.driving.DrivingHomeActivity;
import com.valvanor.fjjhclient.ui.search.ShopSearchActivity;
import com.valvanor.fjjhclient.ui.shop.ShopActivity;
import com.valvanor.fjjhclient.ui.site.SelectSiteActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeJob {

    @Test
    public void locatesTheAreaAndShowsItsHome() throws Exception {
        // servedHome only returns once home_count starts with "附近酒行（", so every assertion below
        // runs against a home that has already loaded its area.
        Activity main = servedHome(WUHOU);
        // Locating stores two records: the area under "locationsData" and the raw point under
        // "locations"; both must match the WUHOU point 30.6461,104.0478.
        assertEquals("sc_cd_wh", SpUtils.decodeObject("locationsData", AddressHisData.class, null).getCountyCode());
        assertEquals(30.6461, SpUtils.decodeObject("locations", LatLngData.class, null).getLatitude(), 1e-9);
        assertEquals("武侯区", text(main, R.id.search_locations_tv));
        assertEquals("附近酒行（2家）", text(main, R.id.home_count));
        assertEquals(3, ((Banner) main.findViewById(R.id.home_banner)).getRealCount());
        assertTrue(texts(main.findViewById(R.id.home_function)).containsAll(Arrays.asList("限时秒杀", "聚会畅饮")));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.home_special_rv)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_dis).getVisibility());

        // The popup comes up some time after the home loads, so the test waits for it; popup()
        // searches the shown dialogs for a HomeActDialog that is still showing.
        waitFor(() -> popup() != null);
        HomeActDialog popup = popup();
        assertTrue(texts(popup.getWindow().getDecorView()).containsAll(Arrays.asList("新人专享礼包", "40")));
        click(popup.findViewById(R.id.home_act_dailog_bnt));
        next(HomeActInfoActivity.class);
    }

    @Test
    public void unservedAreaOffersAnotherAreaOrJoining() throws Exception {
        // BEIJING with permission granted: the county is still resolved and stored, but the home
        // shows the no-service message with two buttons instead of the shop list.
        Activity main = openHome(BEIJING, true);
        waitFor(() -> texts(main).contains("您所在的区域还没有开通服务"));
        assertEquals("bj_bj_cy", SpUtils.decodeObject("locationsData", AddressHisData.class, null).getCountyCode());
        click(main.findViewById(R.id.other_callback_bnt1));
        next(SelectSiteActivity.class);
        click(main.findViewById(R.id.other_callback_bnt2));
        assertTrue(texts(follow()).contains("加盟区域合伙人"));
    }

    @Test
    public void deniedLocationTakesTheDefaultPoint() throws Exception {
        // Without the permission, the home asks for it as soon as it opens; the request screen it
        // starts carries the request code that the answer below must use.
        Activity main = openHome(BEIJING, false);
        // the system's permission screen the home asked for answers "deny" (not "never ask again")
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        for (String p : PermConstance.localPersion) shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        // One result per permission in localPersion, here two, both denied.
        main.onRequestPermissionsResult(asked.requestCode, PermConstance.localPersion,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the denial, the home falls back to a default point and still loads a served home;
        // the stored longitude and the area name show which point it took.
        waitFor(() -> text(main, R.id.home_count).startsWith("附近酒行（"));
        assertEquals(104.04311, SpUtils.decodeObject("locations", LatLngData.class, null).getLongitude(), 1e-9);
        assertEquals("武侯区", text(main, R.id.search_locations_tv));
    }

    @Test
    public void sortTabsReorderTheNearbyShops() throws Exception {
        // From this point the first order lists 品酒汇 before 名酒荟; tab 2 reverses them, and tabs 1
        // and 3 put 品酒汇 first again.
        Activity main = servedHome("30.6302,104.0556");
        RecyclerView tabs = main.findViewById(R.id.home_tab);
        assertEquals(Arrays.asList("品酒汇(武侯祠店)", "名酒荟(玉林店)"), shops(main));
        click(tabs.getChildAt(2));
        waitFor(() -> shops(main).get(0).equals("名酒荟(玉林店)"));
        assertEquals(2, shops(main).size());
        // The selected tab turns red (#EF4429) and the others stay grey (#666666).
        assertEquals(Color.parseColor("#EF4429"), ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // The list reloads after each tab click, so each order is waited for rather than read at
        // once.
        for (int tab : new int[]{1, 3}) {
            click(tabs.getChildAt(tab));
            waitFor(() -> shops(main).get(0).equals("品酒汇(武侯祠店)"));
        }
        // two shops fit one page of ten: the list says there is no more
        assertTrue(texts(main).contains(main.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)));
        // After tab 3 the first row is 品酒汇, and tapping it opens ShopActivity with shopId 1001.
        click(((RecyclerView) main.findViewById(R.id.home_list)).getChildAt(0));
        assertEquals(1001L, next(ShopActivity.class).getLongExtra("shopId", 0));
    }

    @Test
    public void bannerTapsOpenTheirPages() throws Exception {
        Activity main = servedHome(WUHOU);
        Banner banner = main.findViewById(R.id.home_banner);
        // tapBanner stops autoplay and jumps to the real index plus the banner's start position
        // before clicking, so index 0 is the first picture whatever page the loop was on.
        tapBanner(banner, 0);
        assertEquals(1001L, next(ShopActivity.class).getLongExtra("shopId", 0));
        tapBanner(banner, 1);
        assertEquals("限时秒杀", ((HomeFunctData) next(MainActInfoActivity.class).getSerializableExtra("itemData")).getName());
        tapBanner(banner, 2);
        next(HomeActInfoActivity.class);
    }

    @Test
    public void entryTilesOpenTheirPages() throws Exception {
        Activity main = servedHome(WUHOU);
        // The popup is closed first; cancelling it starts nothing, so each later next() belongs to
        // the tile just tapped.
        waitFor(() -> popup() != null);
        click(popup().findViewById(R.id.home_act_dailog_cancel));
        assertNull(popup());
        assertNull(next());
        click(main.findViewById(R.id.search_locations));
        next(SelectSiteActivity.class);
        click(main.findViewById(R.id.search_searchs));
        // The search box opens search with an empty query string, not a missing one.
        assertEquals("", next(ShopSearchActivity.class).getStringExtra("edStr"));
        click(main.findViewById(R.id.home_view_one));
        next(HomeActInfoActivity.class);
        click(main.findViewById(R.id.home_view_two));
        next(DrivingHomeActivity.class);
        click(main.findViewById(R.id.home_dis));
        // The two special entries differ only in their type extra: home_dis sends 2 and
        // home_special sends 1.
        assertEquals(2, next(HomeSpecialActivity.class).getIntExtra("type", 0));
        click(main.findViewById(R.id.home_special));
        assertEquals(1, next(HomeSpecialActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void endedActivityIsRefusedOnTheHome() throws Exception {
        // Set before the home opens, so it loads with an ended activity; both the popup button and
        // the home_view_one tile then show the ended toast and open nothing.
        server.activityState(2);
        Activity main = servedHome(WUHOU);
        waitFor(() -> popup() != null);
        click(popup().findViewById(R.id.home_act_dailog_bnt));
        assertEquals("亲，活动已结束~", toast());
        assertNull(next());
        click(main.findViewById(R.id.home_view_one));
        assertNull(next());
    }

    /**
     * Reads only the rows the RecyclerView has laid out, in screen order; with two shops both are
     * laid out.
     */
    private static List<String> shops(Activity main) {
        RecyclerView list = main.findViewById(R.id.home_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.home_btlist_item_name)).getText().toString());
        }
        return names;
    }
}
