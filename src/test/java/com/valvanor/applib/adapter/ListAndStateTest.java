/*
 * Robolectric tests of two applib pieces: a BaseRvAdapter built from a Builder, and the LoadSir
 * state-page layer. The first checks that a one-based item type picks among the registered layouts
 * in order and that bind receives the item's data, position and type. The second registers a view
 * and checks that a wrapper takes its place and height. It then switches between the content and a
 * state page whose click reports the state it was shown for.
 */
package com.valvanor.applib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.applib.AppAppliction;
import com.valvanor.applib.R;
import com.valvanor.applib.loadsir.callback.CallBackType;
import com.valvanor.applib.loadsir.callback.Callback;
import com.valvanor.applib.loadsir.core.LoadService;
import com.valvanor.applib.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppAppliction.class)
public class ListAndStateTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void builderPicksLayoutByOneBasedTypeAndBinds() {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        List<String> bound = new ArrayList<>();
        // as BaseOrderFragment: two item layouts, IItemType returns 1 or 2
        BaseRvAdapter<String> a = new BaseRvAdapter<>(new BaseRvAdapter.Builder<String>()
                .item(R.layout.lib_action_sheet_item)
                .item(R.layout.emoticonpanel_item)
                .type((d, p) -> d.equals("img") ? 2 : 1)
                .bind((h, d, p, n) -> bound.add(d + p + n)), rv);
        // Building the adapter with the RecyclerView also installs it as rv's adapter.
        assertSame(a, rv.getAdapter());
        a.addList(Arrays.asList("txt", "img"));
        // Type 1 selects the first registered layout, whose root is a TextView, and type 2 the
        // second, an ImageView.
        assertTrue(a.createViewHolder(rv, a.getItemViewType(0)).itemView instanceof TextView);
        ItemView h = a.createViewHolder(rv, a.getItemViewType(1));
        assertTrue(h.itemView instanceof ImageView);
        a.bindViewHolder(h, 1);
        // A single bind call, for "img" at position 1 with n of 2, joined as "img12".
        assertEquals("[img12]", bound.toString());
    }

    /** A state page as the app's OtherCallBack: reports clicks with the state it was shown for */
    public static class Page extends Callback {
        @Override
        protected int getLayout() {
            return R.layout.lib_action_sheet_item;
        }

        @Override
        public void onViewCreate(Context context, View view) {
            // Passes the type recorded in onAttach, so the reload listener learns which state was
            // on screen when clicked.
            view.setOnClickListener(v -> onViewListener.onReload(v, type, 1, true));
        }

        @Override
        public void onAttach(Context context, CallBackType callBackType) {
            // Each showing records its state type for the click handler above.
            type = callBackType;
        }
    }

    @Test
    public void loadServiceSwitchesBetweenContentAndStatePage() {
        // as Apps.initLoadSir
        LoadSir.beginBuilder().addCallback(new Page()).setDefaultCallback(Page.class)
                .setDefaultCallType(CallBackType.LOADING).commit();
        // content is placed as the second child with 20x30 params, so the wrapper's index and size
        // can be checked.
        LinearLayout parent = new LinearLayout(ctx);
        View content = new View(ctx);
        parent.addView(new View(ctx));
        parent.addView(content, 20, 30);
        CallBackType[] reloaded = new CallBackType[1];
        LoadService s = LoadSir.getDefault().register(content, (v, t, stat, bnt) -> reloaded[0] = t);
        FrameLayout box = s.getLoadLayout();
        // register puts the LoadLayout at content's old index, and the layout keeps content's
        // height of 30.
        assertSame(box, parent.getChildAt(1));
        assertEquals(30, box.getLayoutParams().height);
        View page = box.getChildAt(1);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The default LOADING page covers the content, which is hidden as INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, content.getVisibility());
        s.showCallback(CallBackType.SUCCESS);
        assertEquals(View.VISIBLE, content.getVisibility());
        // SUCCESS shows the content and hides the page as GONE.
        assertEquals(View.GONE, page.getVisibility());
        s.showCallback(CallBackType.NOTLOCATION);
        // Another state reuses the same Page instance, so the box still holds the content and one
        // page.
        assertEquals(2, box.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
        page.performClick();
        // The click reports NOTLOCATION, the state the page was last attached for.
        assertEquals(CallBackType.NOTLOCATION, reloaded[0]);
        // another page (a fragment's root, not yet in a parent) gets its own state page
        assertEquals(2, LoadSir.getDefault().register(new View(ctx), null).getLoadLayout().getChildCount());
    }
}
