/*
 * Tests the coupon pages reached from the me tab. Before login the entry leads to the login page.
 * After login the usable list shows one coupon with its status stamp hidden, and the used and
 * expired page shows one stamped coupon in each of its two lists. row reads the texts of one
 * laid-out RecyclerView child, and tab finds the NotCouponFragment whose state equals the given
 * value, returning null until that fragment exists.
 */
package com.valvanor.fjjhclient.ui.coupon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends AppTest {

    private static List<String> row(View list, int i) {
        // Index i is a laid-out child of the RecyclerView, not an adapter position.
        return texts(((RecyclerView) list.findViewById(R.id.baselist_rv)).getChildAt(i));
    }

    private static View tab(Activity a, int position) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their state value, not by their order in the pager.
            if (f instanceof NotCouponFragment && ((NotCouponFragment) f).getState() == position) return f.getView();
        }
        return null;
    }

    @Test
    public void usableCouponsThenUsedAndExpired() throws Exception {
        Activity main = meTab();
        click(main.findViewById(R.id.me_tab_one));
        next(LoginActivity.class);

        login();
        click(main.findViewById(R.id.me_tab_one));
        Activity coupons = follow();
        View usable = coupons.findViewById(R.id.base_fragment);
        waitFor(() -> ((RecyclerView) usable.findViewById(R.id.baselist_rv)).getChildCount() == 1);
        assertEquals("我的优惠券", text(coupons, R.id.base_title_title));
        assertTrue(row(usable, 0).containsAll(Arrays.asList("50", "满500减50", "名酒荟满500减50")));
        // Usable coupons keep their status stamp hidden.
        assertEquals(View.GONE, ((RecyclerView) usable.findViewById(R.id.baselist_rv)).getChildAt(0).findViewById(R.id.coupon_item_stat_img).getVisibility());

        click(coupons.findViewById(R.id.card_packet_bnt));
        Activity spent = follow();
        // The wait ends only once the state-2 fragment exists and holds its one row.
        waitFor(() -> tab(spent, 2) != null && ((RecyclerView) tab(spent, 2).findViewById(R.id.baselist_rv)).getChildCount() == 1);
        assertTrue(row(tab(spent, 1), 0).contains("品酒汇满300减30"));
        assertTrue(row(tab(spent, 2), 0).contains("平台满100减10"));
        for (int p = 1; p <= 2; p++) {
            View stamp = ((RecyclerView) tab(spent, p).findViewById(R.id.baselist_rv)).getChildAt(0).findViewById(R.id.coupon_item_stat_img);
            // Both used and expired rows show the stamp.
            assertEquals(View.VISIBLE, stamp.getVisibility());
        }
        TabLayout tabs = spent.findViewById(R.id.coupon_tab);
        // Clicking tab 1 moves the pager to item 1 and marks that tab's custom text view as
        // selected; its label is the expired tab's.
        click(tabs.getTabAt(1).view);
        assertEquals(1, ((ViewPager) spent.findViewById(R.id.coupon_pager)).getCurrentItem());
        assertEquals("已过期", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.coupon_tab_text)).getText().toString());
        assertTrue(tabs.getTabAt(1).getCustomView().findViewById(R.id.coupon_tab_text).isSelected());
    }
}
