/*
 * Robolectric tests for ApkDownUntil's update flow on the About screen, from an update JSON
 * through the dialog and delta-patch download to the install intent. json builds the body with the
 * update and force flags. update starts the host, runs toUpdate and returns the dialog's view. The
 * listener logs each callback into heard in order, so a test can check the whole sequence. The
 * patch is published to the test server between attempts, so one test covers both a failing and a
 * working download.
 */
package com.valvanor.fjjhclient.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valvanor.applib.upgrade.AppConstants;
import com.valvanor.applib.upgrade.IUpdateDialogFragmentListener;
import com.valvanor.applib.upgrade.UpdateAppBean;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.setting.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.sigpipe.jbsdiff.Diff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTest {

    private final List<String> heard = new ArrayList<>();

    private final IUpdateDialogFragmentListener listener = new IUpdateDialogFragmentListener() {
        public void onUpdateOk(UpdateAppBean b) { heard.add("ok " + b.getNewVersion()); }
        public void onUpdateNotifyDialogCancel(UpdateAppBean b) { heard.add("cancel"); }
        public void onUpdateDiss(UpdateAppBean b) { heard.add("dismiss"); }
    };

    /** The update JSON ApkDownUntil parses, for a delta patch at the setting's address. */
    static String json(boolean update, boolean force) {
        // The version is fixed at 1.1.0; only the update and force flags vary.
        return "{\"version\":\"1.1.0\",\"update\":" + update + ",\"allAPKUrl\":\"\",\"incrementalAPKUrl\":\"" + AppConstants.URL_PATCH_DOWNLOAD
                + "\",\"incrementalUpdate\":true,\"updateDescription\":\"1. 新增拼团\",\"md5File\":\"\",\"forceUpdate\":" + force + "}";
    }

    /** What the host shows for the JSON: the update dialog's view, or null. */
    View update(String json) throws Exception {
        FragmentActivity host = (FragmentActivity) start(AboutActivity.class, new Intent(app(), AboutActivity.class));
        new ApkDownUntil().toUpdate(host, json, listener);
        // The 300 ms idle lets the dialog fragment be added before it is looked up by its tag.
        idle(300);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("lib_update_app_dialog");
        // No fragment under the tag means nothing was shown, and then null is returned.
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    static byte[] installedApk() throws Exception {
        return Files.readAllBytes(Paths.get(app().getApplicationInfo().sourceDir));
    }

    @Test
    public void updateDownloadsTheDeltaPatchesTheApkAndAsksToInstall() throws Exception {
        byte[] old = installedApk(), newer = Arrays.copyOf(old, old.length + 64);
        // newer is old with 64 zero bytes appended and the lowest bit of byte 100 flipped, so the
        // patch carries both a change and growth.
        newer[100] ^= 1;
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(old, newer, patch);

        View dialog = update(json(true, false));
        assertTrue(texts(dialog).containsAll(List.of("是否升级到1.1.0版本？", "1. 新增拼团")));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lib_update_cancel).getVisibility());
        click(dialog.findViewById(R.id.lib_update_ok));
        waitFor(() -> toast() != null);
        // With no patch published yet, the download fails with a 404 in the toast, and OK stays
        // enabled for a retry.
        assertTrue(toast(), toast().startsWith("下载失败：") && toast().contains("404"));
        assertTrue(dialog.findViewById(R.id.lib_update_ok).isEnabled());

        server.publishPatch(patch.toByteArray());
        click(dialog.findViewById(R.id.lib_update_ok));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().matches("content://com\\.valvanor\\.fjjhclient\\.fileprovider/lib_update_app/jlc_file/\\w+\\.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the provider's path lib_update_app is the external storage root
        File apk = new File(Environment.getExternalStorageDirectory(), install.getData().getPath().substring("/lib_update_app/".length()));
        // The written APK must equal newer byte for byte, which proves the patch was applied to
        // the installed APK.
        assertArrayEquals(newer, Files.readAllBytes(apk.toPath()));
        // OK was clicked twice, so ok is heard twice, then dismiss once.
        assertEquals(List.of("ok 1.1.0", "ok 1.1.0", "dismiss"), heard);
    }

    @Test
    public void noUpdateShowsNothingAndAForcedOneCannotBeDismissed() throws Exception {
        assertNull(update(json(false, false)));

        server.publishPatch("not a bsdiff patch".getBytes());
        View dialog = update(json(true, true));
        assertEquals(View.GONE, dialog.findViewById(R.id.lib_update_cancel).getVisibility());
        click(dialog.findViewById(R.id.lib_update_ok));
        waitFor(() -> toast() != null);
        // Patch data that is not a bsdiff patch fails at merging rather than at download.
        assertEquals("下载失败：合成新版本失败", toast());
        // A forced update has no cancel button, and its dialog stays up after the failure.
        assertTrue(dialog.isShown());
    }
}
