/*
 * Tests of the main screen. They cover the first-run agreement dialog, whose link opens the
 * protocol, whose decline exits the process and whose accept is remembered. They also cover the
 * four tabs, the two-back exit timed at two seconds, and the tWings extra of a new intent choosing
 * the tab. NoExit is installed only around the decline so that System.exit records its status and
 * throws instead of ending the JVM.
 */
package com.valvanor.fjjhclient.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    /** Lets the test see the app's System.exit instead of ending the test JVM. */
    private static class NoExit extends SecurityManager {
        /**
         * Stays null until the app tries to exit.
         */
        Integer status;

        /**
         * Allowing every other permission means only exit is intercepted once this manager is
         * installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops the JVM from exiting; the exception comes back out of the click,
            // which the test expects.
            throw new SecurityException("exit " + status);
        }
    }

    private static Activity main() throws Exception {
        Activity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tWings", 0));
        idle(1500);
        return main;
    }

    private static void back(Activity a) {
        // Only the key-down event is sent, and that is enough for the screen to react to back.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void agreementLinkOpensTheProtocolDeclineExitsAgreeIsKept() throws Exception {
        Activity main = main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.agreement_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        next(ProtocolActivity.class);
        assertTrue(dialog.isShowing());

        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            assertThrows(SecurityException.class, () -> click(dialog.findViewById(R.id.agreement_cancel)));
        } finally {
            // Removed in finally so the manager is gone even if the assertion fails.
            System.setSecurityManager(null);
        }
        // Declining exits with status 0, kills the process, finishes the screen and closes the
        // dialog.
        assertEquals(Integer.valueOf(0), noExit.status);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());

        // Declining stored nothing, so a new main screen shows a new dialog; after accept stores
        // the flag, a third start adds no dialog and the latest stays the same.
        main();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        click(again.findViewById(R.id.agreement_ok));
        assertFalse(again.isShowing());
        assertTrue(SpUtils.decodeBoolean("isShowAgreeDialog", false));
        main();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSwitchPagesAndTwoBacksWithinTwoSecondsExit() throws Exception {
        // Stored beforehand so no agreement dialog covers the tabs.
        SpUtils.encode("isShowAgreeDialog", true);
        Activity main = main();
        ViewPager2 pager = main.findViewById(R.id.main_pager);
        int[][] tabs = {{R.id.main_tab_two, R.id.main_tab_two_tv}, {R.id.main_tab_three, R.id.main_tab_three_tv},
                {R.id.main_tab_four, R.id.main_tab_four_tv}, {R.id.main_tab_one, R.id.main_tab_one_tv}};
        // Each click moves one page on: at i=0 tab two gives page 1, and at i=3 tab one gives
        // (3+1)%4 = 0; (i+3)%4 is the tab clicked before, which must now be unselected.
        for (int i = 0; i < 4; i++) {
            click(main.findViewById(tabs[i][0]));
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i][1]).isSelected());
            assertFalse(main.findViewById(tabs[(i + 3) % 4][1]).isSelected());
        }

        // The first back only shows the toast; after 2.1 s the second back counts as a new first
        // back and shows a second toast; a third back within two seconds opens the home screen,
        // finishes and kills the process.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app times the two backs with the wall clock
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // Cleared so next() returns the home-screen intent.
        shadowOf(app()).clearNextStartedActivities();
        back(main);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void toMainWithATabOpensThatTab() throws Exception {
        SpUtils.encode("isShowAgreeDialog", true);
        // Started without tWings; a new intent with tWings 1 switches the running screen to page 1
        // and selects tab two.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        idle(300);
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("tWings", 1));
        assertEquals(1, ((ViewPager2) controller.get().findViewById(R.id.main_pager)).getCurrentItem());
        assertTrue(controller.get().findViewById(R.id.main_tab_two_tv).isSelected());
    }
}
