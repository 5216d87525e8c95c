/*
 * Tests the settings page: the cache size readout and clearing it, the about page with its version
 * and a link to the agreement, and logout. Logout asks for confirmation and, on OK, empties the
 * stored session. settings() starts a fresh SettingActivity on each call, so what it shows
 * reflects the login state stored at that moment.
 */
package com.valvanor.fjjhclient.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {

    private static Activity settings() throws InterruptedException {
        return start(SettingActivity.class, new Intent(app(), SettingActivity.class));
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        // A 3 MB file under the cache directory makes the size readout predictable.
        File cached = new File(app().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        Activity page = settings();
        assertTrue(texts(page).contains("设置"));
        TextView count = page.findViewById(R.id.setting_count);
        // Exactly 3 MB gives 3.00MB, but other cache files may add to it, so only the whole
        // megabytes and the two-decimal format are fixed.
        assertTrue(count.getText().toString(), count.getText().toString().matches("3\\.\\d\\dMB"));
        // Before login, the logout button is not shown.
        assertFalse(page.findViewById(R.id.setting_out).isShown());
        click(page.findViewById(R.id.setting_clear));
        // After clearing, the readout shows 0K and the written file is gone.
        assertEquals("0K", count.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheProtocol() throws Exception {
        click(settings().findViewById(R.id.setting_about));
        Activity about = follow();
        assertTrue(about instanceof AboutActivity);
        assertTrue(texts(about).contains("关于示例商城"));
        assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        click(about.findViewById(R.id.about_protocol));
        assertTrue(follow() instanceof ProtocolActivity);
    }

    @Test
    public void logoutAsksFirstThenClearsTheSession() throws Exception {
        login();
        Activity page = settings();
        click(page.findViewById(R.id.setting_out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出示例商城登录?", ((TextView) dialog.findViewById(R.id.mytoast_dialog_content)).getText().toString());
        // Cancel leaves the stored token in place.
        click(dialog.findViewById(R.id.mytoast_dialog_cancel));
        assertFalse(SpUtils.decodeString("token", "").isEmpty());
        click(page.findViewById(R.id.setting_out));
        // OK clears the token, the stored login info and the user id, and finishes the page; a
        // newly started settings page then hides logout again.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mytoast_dialog_ok));
        assertEquals("", SpUtils.decodeString("token", ""));
        assertEquals("", SpUtils.decodeString("loginInfoStr", ""));
        assertEquals(0, SpUtils.decodeLong("uId"));
        assertTrue(page.isFinishing());
        assertFalse(settings().findViewById(R.id.setting_out).isShown());
    }
}
