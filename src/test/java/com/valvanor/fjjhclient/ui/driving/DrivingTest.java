/*
 * Tests the designated-driver home page and its destination search. driving optionally grants the
 * location permissions, sets the amap.location system property to a fixed point, logs in and opens
 * the page; the property is cleared after each test. The destination page is started for a result.
 * The tests start it themselves from the intent Robolectric recorded and hand its result back by
 * hand, once with a pick and once with a cancel that leaves the destination unchanged.
 */
package com.valvanor.fjjhclient.ui.driving;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.PermConstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrivingTest extends AppTest {

    @After
    public void clearPoint() {
        System.clearProperty("amap.location");
    }

    private static Activity driving(boolean allow) throws Exception {
        if (allow) shadowOf(app()).grantPermissions(PermConstance.localPersion);
        // The point is set before the page opens.
        System.setProperty("amap.location", "30.6318,104.0688");
        login();
        DrivingHomeActivity.Companion.toDrivingHome(host());
        return follow();
    }

    /** Types into the destination search and waits for its rows. */
    private static RecyclerView search(Activity search, String words, int rows) throws Exception {
        ((EditText) search.findViewById(R.id.select_end_ed)).setText(words);
        RecyclerView rv = search.findViewById(R.id.select_end_rv);
        waitFor(() -> rv.getChildCount() == rows);
        return rv;
    }

    @Test
    public void requestADriverFromTheMapPointToASearchedPlace() throws Exception {
        Activity driving = driving(true);
        // The controller of the page just started is kept so the page can be paused, stopped and
        // destroyed at the end.
        ActivityController<? extends Activity> page = started;
        // The start address fills in asynchronously from the fixed point, and the map shows one
        // marker.
        waitFor(() -> text(driving, R.id.driving_home_start).length() > 0);
        assertEquals("四川省成都市武侯区浆洗街街道人民南路四段3号", text(driving, R.id.driving_home_start));
        assertEquals(1, ((MapView) driving.findViewById(R.id.driving_home_map)).getMap().getMapScreenMarkers().size());
        click(driving.findViewById(R.id.driving_home_bnt));
        // Requesting with no destination is refused with a toast.
        assertEquals("请选择目的地", toast());

        click(driving.findViewById(R.id.driving_home_end_linear));
        // Robolectric records the intent started for a result instead of running it, so the search
        // page is started here from that intent.
        ShadowActivity.IntentForResult asked = shadowOf(driving).getNextStartedActivityForResult();
        Activity search = start(SelectEndAddActivity.class, asked.intent);
        assertTrue(texts(search).contains("选择地址终点"));
        RecyclerView rv = search(search, "成都东", 1);
        assertEquals(Arrays.asList("成都东站", "四川省成都市成华区邛崃山路333号"), texts(rv.getChildAt(0)));
        click(rv.getChildAt(0));
        // Picking a row finishes the search page; its result then sets the destination text on the
        // home page.
        assertTrue(search.isFinishing());
        shadowOf(driving).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("成都东站", text(driving, R.id.driving_home_end));
        click(driving.findViewById(R.id.driving_home_end_linear));
        asked = shadowOf(driving).getNextStartedActivityForResult();
        search = start(SelectEndAddActivity.class, asked.intent);
        // A cancelled search leaves the earlier destination in place.
        click(search.findViewById(R.id.select_end_cancel));
        shadowOf(driving).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("成都东站", text(driving, R.id.driving_home_end));

        click(driving.findViewById(R.id.driving_home_bnt));
        // The request succeeds only with both ends set, shown by the waiting toast.
        waitFor(() -> "请等待接驾~".equals(toast()));
        page.pause().stop().destroy();
    }

    @Test
    public void searchFollowsEveryEditAndCancels() throws Exception {
        Activity driving = driving(true);
        click(driving.findViewById(R.id.driving_home_end_linear));
        Activity search = start(SelectEndAddActivity.class, shadowOf(driving).getNextStartedActivityForResult().intent);
        // Every edit searches again: three rows for the partial name, and clearing the field
        // empties the list.
        search(search, "武侯", 3);
        search(search, "", 0);
        click(search.findViewById(R.id.select_end_cancel));
        assertTrue(search.isFinishing());
    }

    @Test
    public void deniedLocationLeavesNoStartAddress() throws Exception {
        Activity driving = driving(false);
        // Without granted permissions the page asked for them, and Robolectric records that
        // request as an activity started for a result, which carries its request code.
        ShadowActivity.IntentForResult asked = shadowOf(driving).getNextStartedActivityForResult();
        // Each permission reports that a rationale should be shown, and both permissions are then
        // denied.
        for (String p : PermConstance.localPersion) shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        driving.onRequestPermissionsResult(asked.requestCode, PermConstance.localPersion,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(300);
        // The denial gives the no-permission toast, and the request button then asks for a start
        // address.
        assertEquals("没有相关的权限", toast());
        click(driving.findViewById(R.id.driving_home_bnt));
        assertEquals("请选择出发地址", toast());
    }
}
