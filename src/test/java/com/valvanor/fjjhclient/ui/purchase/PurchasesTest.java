/*
 * Tests the main screen's group-buy tab. The tab lists the area's group buys and supports sorting,
 * category tags and a brand pop-up, and a row opens its goods page. Location permission granted on
 * the home page also feeds the tab. fragment and find search fragments depth-first through child
 * managers. names reads the goods names straight from the list adapter, and both helpers are
 * shared with GroupTest.
 */
package com.valvanor.fjjhclient.ui.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.applib.adapter.BaseRvAdapter;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.constance.PermConstance;
import com.valvanor.fjjhclient.data.PurchaseInfoData;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.home.HomeJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest extends HomeJob {

    /** The fragment of class cls shown in the activity, at any depth. */
    static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        return find(((FragmentActivity) a).getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a fragment's children are searched before its next sibling, and the
            // result is null when no fragment at any depth matches.
            T t = cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Reads the adapter's backing list rather than the laid-out rows, so it counts items that are
     * off screen. Every element is cast to PurchaseInfoData, so it fits only lists of group buys.
     */
    static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        for (Object g : ((BaseRvAdapter<?>) ((RecyclerView) root.findViewById(R.id.baselist_rv)).getAdapter()).getList()) out.add(((PurchaseInfoData) g).getGoodsName());
        return out;
    }

    /** The group-buy tab of the main screen, once it lists the group buys of the phone's area. */
    private static View groupTab(Activity main) throws Exception {
        click(main.findViewById(R.id.main_tab_two));
        View tab = fragment(main, PurchasesFragment.class).getView();
        waitFor(() -> names(tab).size() > 0);
        return tab;
    }

    @Test
    public void groupBuysFilterSortAndOpen() throws Exception {
        View tab = groupTab(openHome(WUHOU, true));
        assertEquals("武侯区", ((TextView) tab.findViewById(R.id.purchasesinfo_tab_location)).getText().toString());
        assertEquals(4, names(tab).size());
        assertEquals("拉菲 传奇波尔多 干红 750ml", names(tab).get(3));
        // The first row shows 29 left, original price 980, group price 850 and a three-person
        // group.
        assertTrue(texts(((RecyclerView) tab.findViewById(R.id.baselist_rv)).getChildAt(0)).containsAll(Arrays.asList("还剩29瓶", "¥980", "¥850", "3人团")));

        // a sort's first tap turns its direction
        click(tab.findViewById(R.id.purchasesinfo_tab_sort2));
        waitFor(() -> names(tab).get(0).startsWith("国窖1573"));
        // After the first tap the label reads highest price first and the dearest entry leads; a
        // second tap flips the order to cheapest first.
        assertEquals("价格最高", ((TextView) tab.findViewById(R.id.purchasesinfo_tab_sort2_tv)).getText().toString());
        click(tab.findViewById(R.id.purchasesinfo_tab_sort2));
        waitFor(() -> names(tab).get(0).startsWith("青岛啤酒"));

        // A category tag narrows the list to one entry, and the brand pop-up then offers 全部 plus
        // only the brands in that category, each with its count.
        tap(tab, "葡萄酒");
        waitFor(() -> names(tab).size() == 1);
        assertEquals("拉菲 传奇波尔多 干红 750ml", names(tab).get(0));
        click(tab.findViewById(R.id.purchasesinfo_tab_sort4));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.purchases_pop).getVisibility());
        assertEquals(Arrays.asList("全部", "拉菲(1)"), texts(tab.findViewById(R.id.purchases_pop_gv)));

        // Clearing the category restores four entries. A brand picked in the pop-up turns #F85A3B
        // but filters the list only after OK.
        tap(tab, "全部");
        waitFor(() -> names(tab).size() == 4);
        click(tab.findViewById(R.id.purchasesinfo_tab_sort4));
        tap(tab.findViewById(R.id.purchases_pop_gv), "青岛(1)");
        assertEquals(android.graphics.Color.parseColor("#F85A3B"), find(tab.findViewById(R.id.purchases_pop_gv), "青岛(1)").getCurrentTextColor());
        click(tab.findViewById(R.id.purchases_pop_ok));
        waitFor(() -> names(tab).size() == 1);
        // The brand label now shows the chosen brand, and the list footer reports there is nothing
        // more to load.
        assertEquals("青岛", ((TextView) tab.findViewById(R.id.purchasesinfo_tab_sort4_tv)).getText().toString());
        assertTrue(texts(tab).contains(tab.getContext().getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)));

        // Opening a row passes goods id 3003 with goods show type 2, the group layout.
        click(((RecyclerView) tab.findViewById(R.id.baselist_rv)).getChildAt(0));
        Intent goods = next(GoodsInfoActivity.class);
        assertEquals(3003L, goods.getLongExtra("goodsId", 0));
        assertEquals(2, goods.getIntExtra("goodsShowType", 0));
    }

    @Test
    public void locationAllowedOnTheHomeAlsoServesTheGroupTab() throws Exception {
        Activity main = openHome(WUHOU, false);
        // the home asked first; the group tab's own request, made while the home's was open, was refused by Android
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(app()).grantPermissions(PermConstance.localPersion);
        main.onRequestPermissionsResult(asked.requestCode, PermConstance.localPersion,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The home header filling in shows the location arrived; the group tab then lists the same
        // four group buys.
        waitFor(() -> text(main, R.id.home_count).startsWith("附近酒行（"));
        assertEquals(4, names(groupTab(main)).size());
    }
}
