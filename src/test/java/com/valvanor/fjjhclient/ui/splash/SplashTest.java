/*
 * Robolectric tests for app start-up and the splash screen: the OSS helper and LoadSir loading
 * page, the skip countdown, the guide shown once per version, and a splash brought to the front.
 * The stored isUsedVersion value decides between the guide and the main screen, so each test sets
 * it or leaves it unset first.
 */
package com.valvanor.fjjhclient.ui.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvanor.applib.loadsir.core.LoadSir;
import com.valvanor.applib.until.SpUtils;
import com.valvanor.applib.until.ToolUntil;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.Apps;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    private static Activity launch() throws InterruptedException {
        return start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void appStartSetsUpOssAndTheLoadingPage() {
        assertNotNull(Apps.Companion.getOssHelper());
        FrameLayout page = LoadSir.getDefault().register(new FrameLayout(app()), null).getLoadLayout();
        assertTrue(texts(page).contains("正在加载～"));
    }

    @Test
    public void splashCountsDownAndSkipGoesToTheMainScreenOnce() throws Exception {
        // Marking the current version as used skips the guide.
        SpUtils.encode("isUsedVersion", ToolUntil.getVersionName(app()));
        Activity splash = launch();
        TextView skip = splash.findViewById(R.id.splash_jump_btn);
        // The countdown may already have ticked, so 4 or 3 seconds are both accepted, and one
        // second later 3 or 2.
        assertTrue(skip.getText().toString().matches("跳过 [34]S"));
        idle(1000);
        assertTrue(skip.getText().toString().matches("跳过 [23]S"));
        click(skip);
        assertTrue(follow() instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // After skipping, the end of the countdown must not start MainActivity a second time.
        idle(4000);
        for (Intent i; (i = next()) != null; ) {
            assertNotEquals(new ComponentName(app(), MainActivity.class), i.getComponent());
        }
    }

    @Test
    public void firstStartOfAVersionShowsTheGuideThenLaterStartsGoStraightToMain() throws Exception {
        click(launch().findViewById(R.id.splash_jump_btn));
        Activity guide = follow();
        assertTrue(guide instanceof GuideActivity);
        assertTrue(texts(guide).contains("发现身边的好酒行"));
        // The guide's entry button is hidden on the first page.
        assertFalse(guide.findViewById(R.id.btn_to_main).isShown());
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // On the third page the page indicator is hidden instead.
        assertFalse(guide.findViewById(R.id.v_guide_circle).isShown());
        click(guide.findViewById(R.id.btn_to_main));
        assertTrue(follow() instanceof MainActivity);
        assertTrue(guide.isFinishing());
        // Leaving the guide records the version, so the next launch skips it.
        assertEquals("1.0.0", SpUtils.decodeString("isUsedVersion", ""));

        click(launch().findViewById(R.id.splash_jump_btn));
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void splashBroughtBackToFrontEndsAtOnce() throws Exception {
        Activity splash = start(SplashActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // A splash brought to the front finishes at once and starts nothing, even after the
        // countdown would have run out.
        assertTrue(splash.isFinishing());
        idle(4500);
        assertNull(next());
    }
}
