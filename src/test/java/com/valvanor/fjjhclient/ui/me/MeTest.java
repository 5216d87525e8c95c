/*
 * Tests of the Me tab: the header asks the user to log in and then shows their name and score, and
 * the hotline asks for CALL_PHONE, confirms the number in a dialog and calls. Unlike the join
 * page, the request here goes through requestPermissions, so the test reads the recorded request
 * and answers it by calling onRequestPermissionsResult.
 */
package com.valvanor.fjjhclient.ui.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {

    @Test
    public void headerAsksToLogInThenShowsTheUser() throws Exception {
        Activity main = meTab();
        TextView name = main.findViewById(R.id.me_name), score = main.findViewById(R.id.me_score);
        // Logged out, the header shows "请登录", hides the score and opens login when tapped.
        assertEquals("请登录", name.getText().toString());
        assertEquals(View.GONE, score.getVisibility());
        click(main.findViewById(R.id.me_top));
        next(LoginActivity.class);

        login();
        // Leaving the tab and coming back makes it show the logged-in user, with name, score 120
        // and a header that opens nothing.
        click(main.findViewById(R.id.main_tab_one));
        click(main.findViewById(R.id.main_tab_four));
        assertEquals("酒友小王", name.getText().toString());
        assertEquals("120", score.getText().toString());
        click(main.findViewById(R.id.me_top));
        assertNull(next());
    }

    @Test
    public void hotlineAsksForThePhonePermissionThenCalls() throws Exception {
        Activity main = meTab();
        click(main.findViewById(R.id.me_bt_linear_four));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(300);

        // After the grant, a dialog shows the number with dashes; OK dials it without them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服热线\n400-0000-000", text(dialog.getWindow().getDecorView(), R.id.mytoast_dialog_content));
        click(dialog.findViewById(R.id.mytoast_dialog_ok));
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
