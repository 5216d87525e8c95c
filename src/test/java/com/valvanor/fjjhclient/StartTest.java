/*
 * Checks the cold start: the launcher intent must resolve to SplashActivity, the splash must hand
 * over to MainActivity and finish itself, and tapping the third tab must move the pager and select
 * that tab's label.
 */
package com.valvanor.fjjhclient;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.applib.until.ToolUntil;
import com.valvanor.fjjhclient.ui.main.MainActivity;
import com.valvanor.fjjhclient.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherCountsDownIntoTheMainTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        String name = app().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);
        // Storing the current version name under isUsedVersion marks the guide as already seen, so
        // the splash goes on to the main screen.
        SpUtils.encode("isUsedVersion", ToolUntil.getVersionName(app())); // a later start: the guide was seen
        Activity splash = start(SplashActivity.class, launch);
        // Idle time long enough for the splash countdown to run out before the next activity is
        // read.
        idle(4500);
        Activity main = follow();
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());

        click(main.findViewById(R.id.main_tab_three));
        // Tab three maps to pager index 2 because pages count from zero.
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.main_tab_three_tv).isSelected());
        assertTrue(texts(main).contains("系统消息"));
    }
}
