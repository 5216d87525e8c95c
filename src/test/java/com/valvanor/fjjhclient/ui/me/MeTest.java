package com.valvanor.fjjhclient.ui.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.login.LoginActivity;
import com.valvanor.fjjhclient.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {

    private static Activity meTab() throws Exception {
        SpUtils.encode("isShowAgreeDialog", true);
        // allowed earlier, so the home page asks nothing and the Me page's own request is the one answered
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tWings", 0));
        click(main.findViewById(R.id.main_tab_four));
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    @Test
    public void headerAsksToLogInThenShowsTheUser() throws Exception {
        Activity main = meTab();
        TextView name = main.findViewById(R.id.me_name), score = main.findViewById(R.id.me_score);
        assertEquals("请登录", name.getText().toString());
        assertEquals(View.GONE, score.getVisibility());
        click(main.findViewById(R.id.me_top));
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        login();
        click(main.findViewById(R.id.main_tab_one));
        click(main.findViewById(R.id.main_tab_four));
        assertEquals("酒友小王", name.getText().toString());
        assertEquals("120", score.getText().toString());
        click(main.findViewById(R.id.me_top));
        assertNull(shadowOf(app()).getNextStartedActivity());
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

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服热线\n400-0000-000", ((TextView) dialog.findViewById(R.id.mytoast_dialog_content)).getText().toString());
        click(dialog.findViewById(R.id.mytoast_dialog_ok));
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
