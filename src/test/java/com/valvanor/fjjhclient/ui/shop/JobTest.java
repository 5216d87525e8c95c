/*
 * Base for the shop, goods and search tests, run on a 360 by 780 dp screen. openShop and openGoods
 * start a page and wait for its data. find, row, item and tap locate views by exact text in the
 * visible tree. dialog returns the content of the newest dialog while it is still showing.
 */
package com.valvanor.fjjhclient.ui.shop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the shop, goods, cart, search and share jobs, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h780dp")
public abstract class JobTest extends AppTest {

    protected static Activity openShop(long shopId) throws Exception {
        ShopActivity.Companion.toShop(host(), shopId, 1);
        Activity shop = follow();
        // Waits for both the tab list and the shop name, so callers can use either right away.
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.shop_tabs)).getAdapter().getItemCount() > 0
                && ((TextView) shop.findViewById(R.id.shop_content_name)).length() > 0);
        return shop;
    }

    protected static Activity openGoods(long shopId, long goodsId) throws Exception {
        GoodsInfoActivity.Companion.toGoods(host(), shopId, goodsId, 1);
        Activity goods = follow();
        // The goods page's shop name being filled marks its data as loaded.
        waitFor(() -> ((TextView) goods.findViewById(R.id.goodsinfo_top_shopname)).length() > 0);
        return goods;
    }

    protected static long uId() {
        // Reads 0 when no user id is stored, as after logout.
        return SpUtils.decodeLong("uId");
    }

    /** The visible TextView showing exactly this text, or null. */
    protected static TextView find(View v, String text) {
        // A view that is not visible cuts off its whole subtree. The search is depth-first and
        // returns the first match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The row (the ancestor with rowId) that shows the text. */
    protected static View row(View root, String text, int rowId) {
        // Fails with an exception when no visible view shows the text, or when the walk up never
        // meets rowId.
        View v = find(root, text);
        while (v.getId() != rowId) v = (View) v.getParent();
        return v;
    }

    /** The list item (the RecyclerView's child) holding the view. */
    protected static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static void tap(View root, String text) throws InterruptedException {
        click(find(root, text));
    }

    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is dismissed, so tests can check
        // that a dialog closed.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }
}
