/*
 * Drives two search screens: shop search, opened with an empty keyword, and goods search inside
 * shop 1001. Each is triggered through the title bar's search button, and some also through an
 * Enter key event or the keyboard's search action. Results are checked by the shop or goods names
 * shown; a result leads to its shop or goods page, and the in-shop add button updates the cart
 * bar.
 */
package com.valvanor.fjjhclient.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;
import com.valvanor.fjjhclient.ui.shop.JobTest;
import com.valvanor.fjjhclient.ui.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends JobTest {

    @Test
    public void searchesShops() throws Exception {
        ShopSearchActivity.Companion.toShopSearch(host(), "");
        Activity search = follow();
        View root = search.getWindow().getDecorView();
        EditText ed = search.findViewById(R.id.base_title_ed);
        // Spaces around the keyword do not stop the search from finding the matching shops.
        ed.setText(" 茅台 ");
        click(search.findViewById(R.id.base_title_right_tv));
        waitFor(() -> find(root, "名酒荟(玉林店)") != null);
        assertTrue(texts(search).containsAll(java.util.List.of("品酒汇(武侯祠店)", "主营品牌：茅台、五粮液、泸州老窖、张裕、青岛、轩尼诗", "满300减30", "无条件减免5")));

        ed.setText("青岛");
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The new keyword replaces the results: one shop disappears while the other remains.
        waitFor(() -> find(root, "名酒荟(玉林店)") == null && find(root, "品酒汇(武侯祠店)") != null);
        // The click goes to the list item that holds the name, not to the text view itself.
        click(item(find(root, "品酒汇(武侯祠店)")));
        Intent shop = next(ShopActivity.class);
        assertEquals(1001L, shop.getLongExtra("shopId", 0));

        // the keyboard's search key, which comes without a key event
        ed.setText("茅台");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(root, "名酒荟(玉林店)") != null);

        // A keyword of only spaces leaves no shops shown.
        ed.setText("  ");
        click(search.findViewById(R.id.base_title_right_tv));
        assertNull(find(root, "品酒汇(武侯祠店)"));
    }

    @Test
    public void searchesGoodsInAShop() throws Exception {
        login();
        Activity shop = openShop(1001);
        click(shop.findViewById(R.id.shop_search));
        Activity search = follow();
        View root = search.getWindow().getDecorView();
        click(search.findViewById(R.id.base_title_right_tv));
        // An empty keyword in the shop's goods search is refused with a toast.
        assertEquals("请输入搜索内容", toast());

        EditText ed = search.findViewById(R.id.base_title_ed);
        ed.setText("茅台");
        click(search.findViewById(R.id.base_title_right_tv));
        waitFor(() -> find(root, "飞天茅台 53度 500ml") != null);
        assertFalse(texts(search).contains("五粮液 第八代 52度 500ml"));
        // Walks up from the name to its row, so the add button clicked belongs to that item.
        View row = row(root, "飞天茅台 53度 500ml", R.id.shopchild_right_item_root);
        click(row.findViewById(R.id.shopchild_right_item_add));
        // Adding one item puts 1 in the cart count and the item's price, 2999, in the total.
        assertEquals("1", ((TextView) search.findViewById(R.id.shop_settle_num)).getText().toString());
        assertEquals("2999", ((TextView) search.findViewById(R.id.shop_settle_price)).getText().toString());
        click(row);
        Intent goods = next(GoodsInfoActivity.class);
        assertEquals(2001L, goods.getLongExtra("goodsId", 0));

        // the keyboard's search key, which comes without a key event
        ed.setText("五粮液");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(root, "五粮液 第八代 52度 500ml") != null);
    }
}
