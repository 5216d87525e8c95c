/*
 * Robolectric tests for the receiving-address picker, reached from the home screen or started
 * directly with fromType 0. A pick is read back from SpUtils key locationsData as an
 * AddressHisData. The first test also follows the pick to the home screen and into the history
 * list of a second visit. The touch helper drives the letter side bar by its height alone, and
 * each touch is followed by a 300 ms idle so the list and overlay settle before the asserts.
 */
package com.valvanor.fjjhclient.ui.site;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvanor.applib.greendao.bean.AddressHisData;
import com.valvanor.applib.until.SpUtils;
import com.valvanor.applib.view.search.SideBar;
import com.valvanor.fjjhclient.Apps;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.home.HomeJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectSiteTest extends HomeJob {

    @Test
    public void picksCityAndCountyAndKeepsHistory() throws Exception {
        Activity main = servedHome(WUHOU);
        click(main.findViewById(R.id.search_locations));
        Activity site = follow();
        View page = site.getWindow().getDecorView();
        waitFor(() -> find(page, "成都市") != null);
        assertEquals("选择收货地址", text(site, R.id.base_title_title));
        assertEquals("当前：成都市武侯区", text(site, R.id.select_site_location));
        ListView list = site.findViewById(R.id.select_site_lv);
        int head = list.getHeaderViewsCount();
        // Seven rows remain once the header views are subtracted; the positions below are likewise
        // offset by head.
        assertEquals(7, list.getCount() - head);
        assertTrue(texts(list).containsAll(Arrays.asList("B", "北京市", "C", "成都市", "重庆市")));

        SideBar bar = site.findViewById(R.id.select_site_sidrbar);
        touch(bar, MotionEvent.ACTION_DOWN, 'G');
        assertEquals("G", text(site, R.id.select_site_dialog));
        // Touching G scrolls so that G's first row is the third row after the headers.
        assertEquals(2 + head, list.getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_MOVE, 'B');
        touch(bar, MotionEvent.ACTION_UP, 'B');
        assertEquals(head, list.getFirstVisiblePosition());
        // Lifting the finger hides the letter overlay and leaves the list at B, the first row.
        assertEquals(View.INVISIBLE, site.findViewById(R.id.select_site_dialog).getVisibility());

        tap(page, "成都市");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(Arrays.asList("武侯区", "锦江区", "青羊区", "成华区", "金牛区")));
        tap(dialog, "锦江区");
        tap(dialog, "确定");
        assertTrue(site.isFinishing());
        AddressHisData picked = SpUtils.decodeObject("locationsData", AddressHisData.class, null);
        // The saved pick joins city, county and county code, here for the county chosen in the
        // dialog.
        assertEquals("成都市锦江区sc_cd_jj", picked.getCityName() + picked.getCountyName() + picked.getCountyCode());

        backHome();
        waitFor(() -> text(main, R.id.search_locations_tv).equals("锦江区"));
        waitFor(() -> text(main, R.id.home_count).equals("附近酒行（1家）"));
        assertEquals(0, Apps.Companion.getShowCount());

        click(main.findViewById(R.id.search_locations));
        Activity again = follow();
        waitFor(() -> find(again.getWindow().getDecorView(), "成都市锦江区") != null);
        // The second visit shows the earlier pick under the history heading.
        assertTrue(texts(again).contains("历史访问"));
        SideBar againBar = again.findViewById(R.id.select_site_sidrbar);
        ListView againList = again.findViewById(R.id.select_site_lv);
        touch(againBar, MotionEvent.ACTION_DOWN, 'G');
        int g = againList.getFirstVisiblePosition();
        touch(againBar, MotionEvent.ACTION_MOVE, 'Z');
        touch(againBar, MotionEvent.ACTION_UP, 'Z');
        // Sliding from G to Z and lifting must leave the list at G's position.
        assertEquals(g, againList.getFirstVisiblePosition());
        click(again.findViewById(R.id.select_site_toone));
        tap(again.getWindow().getDecorView(), "成都市锦江区");
        // A history entry is taken as it is: tapping it finishes the picker with no county dialog.
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchesByPinyinAndPicksCountyWithoutALocation() throws Exception {
        // no location stored yet: "选择区县" offers the counties of the default city
        Activity site = start(SelectSiteActivity.class, new Intent(app(), SelectSiteActivity.class).putExtra("fromType", 0));
        assertEquals("定位失败", text(site, R.id.select_site_location));
        click(site.findViewById(R.id.select_site_select));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming without tapping any county still stores a pick, 成都市武侯区.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(site.isFinishing());
        assertEquals("成都市武侯区", place());

        // a county found by its pinyin is taken as it is
        site = start(SelectSiteActivity.class, new Intent(app(), SelectSiteActivity.class).putExtra("fromType", 0));
        View page = site.getWindow().getDecorView();
        EditText search = site.findViewById(R.id.select_site_search_ed);
        search.requestFocus();
        search.setText("zzz");
        // A query with no match shows the not-found text; the same field is then reused for the
        // next query.
        waitFor(() -> find(page, "没有找到相关城市") != null);
        search.setText("jin");
        waitFor(() -> find(page, "金牛区.成都市") != null);
        // The query jin lists both counties, each shown as county.city.
        assertTrue(texts(page).contains("锦江区.成都市"));
        tap(page, "金牛区.成都市");
        assertTrue(site.isFinishing());
        assertEquals("成都市金牛区", place());

        // a city found by its pinyin asks for its county
        site = start(SelectSiteActivity.class, new Intent(app(), SelectSiteActivity.class).putExtra("fromType", 0));
        search = site.findViewById(R.id.select_site_search_ed);
        search.requestFocus();
        search.setText("chongqing");
        View searchPage = site.getWindow().getDecorView();
        waitFor(() -> find(searchPage, "重庆市") != null);
        tap(searchPage, "重庆市");
        // Unlike a county, a city hit opens the county dialog, and the pick is stored only after
        // choosing and confirming.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "江北区") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "江北区");
        tap(dialog, "确定");
        assertEquals("重庆市江北区", place());
    }

    private static String place() {
        AddressHisData p = SpUtils.decodeObject("locationsData", AddressHisData.class, null);
        // With nothing stored, the null default leads to a NullPointerException, so call this only
        // after a pick.
        return p.getCityName() + p.getCountyName();
    }

    private static void touch(SideBar bar, int action, char letter) throws InterruptedException {
        // The y of a letter is the middle of its slot when the bar's height is split into 26 equal
        // rows from A: for G, index 6, y is height × 6.5 / 26.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() * (letter - 'A' + 0.5f) / 26, 0));
        idle(300);
    }
}
