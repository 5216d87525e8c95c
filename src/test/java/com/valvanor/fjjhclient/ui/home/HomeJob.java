package com.valvanor.fjjhclient.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.PermConstance;
import com.valvanor.fjjhclient.ui.dialog.HomeActDialog;
import com.valvanor.fjjhclient.ui.main.MainActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Opens the home tab as the app does, the location stand-in reporting a chosen point. */
public abstract class HomeJob extends AppTest {

    /**
     * Each point is "latitude,longitude", the form openHome puts into the amap.location property.
     */
    protected static final String WUHOU = "30.6461,104.0478", BEIJING = "39.921,116.443";
    protected static ActivityController<MainActivity> home;

    /**
     * Runs after every test: the system property is JVM-wide and would carry the last point into
     * the next test, and the server's activity state goes back to 1 after a test sets it to 2.
     */
    @After
    public void clearPoint() {
        System.clearProperty("amap.location");
        server.activityState(1);
    }

    /** The main screen as the splash opens it (MainActivity.toMain), the phone at point; location allowed when allow. */
    protected static Activity openHome(String point, boolean allow) throws Exception {
        // Granted before the activity is built, so the home finds the permission already held;
        // without it, the home's own request is left for the test to answer.
        if (allow) shadowOf(app()).grantPermissions(PermConstance.localPersion);
        // Set before setup so the point is in place when the activity starts locating.
        System.setProperty("amap.location", point);
        home = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tWings", 0)).setup();
        idle(300);
        return home.get();
    }

    /** The home once it lists the shops of its area. */
    protected static Activity servedHome(String point) throws Exception {
        Activity main = openHome(point, true);
        // Only the prefix is awaited; the shop count in the brackets depends on the area.
        waitFor(() -> text(main, R.id.home_count).startsWith("附近酒行（"));
        return main;
    }

    /** The user comes back to the home from a page opened over it. */
    protected static void backHome() throws InterruptedException {
        // The lifecycle a return from another page goes through, so the home's restart and resume
        // work runs.
        home.pause().stop().restart().start().resume();
        idle(300);
    }

    protected static HomeActDialog popup() {
        // getShownDialogs also keeps dialogs that have since closed, so only one still showing
        // counts; null when none is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof HomeActDialog && d.isShowing()) return (HomeActDialog) d;
        return null;
    }

    /** The shown text under root that equals s. */
    protected static TextView find(View root, String s) {
        // Depth first, children in order; the first shown match wins and hidden views are skipped.
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text s under root: the row or button holding it takes the click. */
    protected static void tap(View root, String s) throws InterruptedException {
        // s must be shown under root, and some ancestor of its text must take clicks.
        View v = find(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Taps the banner's picture at index (a finger on the banner holds it). */
    public static void tapBanner(Banner banner, int index) throws InterruptedException {
        // Stops autoplay so the page cannot move between selecting it and clicking it.
        banner.stop();
        // index counts real pictures; adapter positions are offset by getStartPosition.
        banner.setCurrentItem(index + banner.getStartPosition(), false);
        idle(300);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Neighbouring pages may be laid out too; only the one at the current position is
            // clicked.
            if (pages.getChildAdapterPosition(pages.getChildAt(i)) == banner.getCurrentItem()) click(pages.getChildAt(i));
        }
    }
}
