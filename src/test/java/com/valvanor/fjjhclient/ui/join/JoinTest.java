/*
 * Tests of the join pages that the Me tab opens: the tabs move a pager that cannot be swiped, the
 * scan-code image opens a photo preview, and the hotline tab places a call once CALL_PHONE is
 * allowed. The permission test acts as the system request screen itself. answer() checks the
 * request, sets the grant and rationale state, and sends the result back. askAgain() taps the
 * hotline after a denial and accepts the page's explanation dialog, which leads to a new request.
 */
package com.valvanor.fjjhclient.ui.join;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.valvanor.applib.view.viewpager.NoScrollViewPager;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity;
import com.valvanor.fjjhclient.ui.shop.JobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinTest extends JobTest {

    /** The join pages as the Me tab opens them. */
    static Activity openJoin() throws Exception {
        // The third row of the Me tab opens the join pages.
        click(meTab().findViewById(R.id.me_bt_linear_three));
        return follow();
    }

    /** The user answers the permission request the page has just made, on the system's screen. */
    static void answer(Activity a, int result, boolean askAgain) throws InterruptedException {
        // The page asks through the system request screen, an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS; its names extra must hold CALL_PHONE alone.
        Intent asking = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asking.getAction());
        String[] asked = asking.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked);
        // Dropping the request screen from the started list means a later next() sees only a call,
        // or nothing.
        shadowOf(app()).clearNextStartedActivities();
        // The app is granted the permission only when the answer is a grant, so its real
        // permission state agrees with the result the page receives.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A denial with rationale false is the "don't ask again" case; with true it is a plain
        // denial.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, askAgain);
        // The answer comes back the way the system returns it: names and per-name results as
        // extras, followed by an idle so the page can act on it.
        shadowOf(a).receiveResult(asking, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        idle(300);
    }

    /** Asked again after a denial, the page first gives its reason; the user goes on. */
    static void askAgain(Activity join) throws InterruptedException {
        click(join.findViewById(R.id.join_three_tel));
        // After a denial, tapping the hotline first shows a dialog with the reason; its positive
        // button (button1) goes on to a fresh request.
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(texts(why.getWindow().getDecorView()).contains("应用需要定位、存储、相机和电话权限才能正常使用"));
        click(why.findViewById(android.R.id.button1));
    }

    @Test
    public void joinPagesShowTheTermsTheCodeAndTheHotline() throws Exception {
        Activity join = openJoin();
        assertTrue(texts(join).containsAll(List.of("申请入驻", "入驻须知", "扫码入驻", "联系我们")));
        assertTrue(join.findViewById(R.id.join_tab_one_tv).isSelected());
        NoScrollViewPager pager = join.findViewById(R.id.join_pager);

        click(join.findViewById(R.id.join_tab_two));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(join.findViewById(R.id.join_tab_two_tv).isSelected() && !join.findViewById(R.id.join_tab_one_tv).isSelected());
        // The code image opens PhotoPreActivity; join_bnt must open a page whose extras print the
        // same.
        click(join.findViewById(R.id.join_two_code));
        Intent code = next(PhotoPreActivity.class);
        click(join.findViewById(R.id.join_bnt));
        assertEquals(code.getExtras().toString(), next().getExtras().toString());

        click(join.findViewById(R.id.join_tab_three));
        assertEquals(2, pager.getCurrentItem());
        // With the permission granted beforehand, the tap calls at once with no request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(join.findViewById(R.id.join_three_tel));
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void permissionIsAskedThenGrantedDeniedOrSentToTheSettings() throws Exception {
        Activity join = openJoin();
        click(join.findViewById(R.id.join_tab_three));
        // Clears the pages started so far, so the first answer() reads the hotline's request.
        shadowOf(app()).clearNextStartedActivities();

        click(join.findViewById(R.id.join_three_tel));
        answer(join, PackageManager.PERMISSION_DENIED, true);
        // A plain denial starts nothing.
        assertNull(next());
        askAgain(join);
        answer(join, PackageManager.PERMISSION_GRANTED, true);
        assertEquals("tel:4000000000", next().getDataString());
        shadowOf(app()).clearNextStartedActivities();

        // denied with "don't ask again": the settings dialog, and the call once it is allowed there
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        // denyPermissions takes back the grant from the round above, so tapping the hotline asks
        // again.
        askAgain(join);
        answer(join, PackageManager.PERMISSION_DENIED, false);
        // Denied with no rationale, the page starts the EasyPermissions holder activity for a
        // result, where its settings dialog is shown.
        ShadowActivity.IntentForResult toSettings = shadowOf(join).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), toSettings.intent.getComponent().getClassName());
        assertNotNull(app().getPackageManager().resolveActivity(toSettings.intent, 0));
        // Robolectric does not launch started activities, so the holder is built from its intent;
        // its dialog's positive button opens the app's details settings.
        Activity holder = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, toSettings.intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(android.R.id.button1));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(holder).getNextStartedActivityForResult().intent.getAction());
        // Granting and then returning a result to the join page is the user coming back from
        // settings with the permission allowed; the page then places the call.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(join).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        idle(300);
        assertEquals("tel:4000000000", next().getDataString());
    }
}
