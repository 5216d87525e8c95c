package com.valvanor.applib.view.custlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that passes its scrolls to a nested-scrolling parent (e.g. a CoordinatorLayout with an
 * AppBarLayout), so scrolling the list also collapses the header.
 */
public class NestedListView extends ListView {

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.setNestedScrollingEnabled exists from API 21.
        setNestedScrollingEnabled(true);
    }
}
