package com.valvanor.fjjhclient.ui.orderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.base.CustomActivity;
import com.valvanor.fjjhclient.data.CustomOrderData;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order tests: the seed user's order lists opened from the Me tab, their rows, dialogs and photos. */
public abstract class OrderTest extends AppTest {

    /** Each test starts from the seed orders. */
    @After
    public void freshServer() {
        stopServer();
    }

    /** Logs in, opens the Me tab and taps its order entry (R.id.me_bt_linear_one: custom and group, _two: driving). */
    protected static Activity orders(int entry) throws Exception {
        login();
        // follow() returns the activity the tap started.
        click(meTab().findViewById(entry));
        return follow();
    }

    /** The custom order list's row (seed, newest first: 0 待付款, 1 待收货, 2 退款申请中, 3 待评价, 4 已完成) opened as its detail. */
    protected static Activity detail(int row) throws Exception {
        Activity list = orders(R.id.me_bt_linear_one);
        click(row(list, row));
        return follow();
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.baselist_rv);
    }

    protected static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** The row at position i, scrolled into view. */
    protected static View row(Activity a, int i) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so scroll there and
        // let the layout run first.
        list(a).scrollToPosition(i);
        idle(200);
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String orderNo(Activity a, int i) {
        BaseOrderFragment f = (BaseOrderFragment) ((CustomActivity) a).getFrag();
        // The cast only holds on lists whose adapter holds CustomOrderData.
        return ((CustomOrderData) f.getMAdapter().getItem(i)).getOrderNo();
    }

    /** Taps the state tab at position i of the order list title. */
    protected static void tab(Activity a, int i) throws InterruptedException {
        RecyclerView tabs = a.findViewById(R.id.order_list_title_rv);
        // The tabs are not scrolled, so i must be a tab already laid out.
        click(tabs.findViewHolderForAdapterPosition(i).itemView);
        idle(500);
    }

    /** The texts of all toasts shown so far (the app's toasts are views). */
    protected static List<String> toasts() {
        List<String> out = new ArrayList<>();
        // Joins every text inside each toast view, in the order the toasts were shown.
        for (Toast t : shadowOf(app()).getShownToasts()) out.add(String.join("", texts(t.getView())));
        return out;
    }

    /** Checks the question of the confirm dialog on screen and taps 确定. */
    protected static void confirm(String question) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        // The question is checked before tapping, so a different dialog fails here instead of
        // being confirmed.
        assertEquals(question, text(d.getWindow().getDecorView(), R.id.mytoast_dialog_content));
        click(d.findViewById(R.id.mytoast_dialog_ok));
        // Gives the confirmed request time to finish and the page time to update.
        idle(1000);
    }

    /** A small JPEG file in the app's cache, as the gallery would hand it over. */
    protected static File photo(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        Files.write(f.toPath(), (name + " \u00ff\u00d8").getBytes("ISO-8859-1"));
        return f;
    }

    /** Taps the add cell of a photo grid and answers the picker the way PictureSelector does. */
    protected static void pick(Activity a, View grid, File... files) throws InterruptedException {
        // The add cell is the grid's last child.
        click(((android.view.ViewGroup) grid).getChildAt(((android.view.ViewGroup) grid).getChildCount() - 1));
        // peek leaves the intent in place. receiveResult needs that same intent to route the
        // result back to the activity.
        Intent picker = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            media.add(m);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle(300);
    }
}
