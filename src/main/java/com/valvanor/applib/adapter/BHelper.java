/*
 * Row view cache for ListView and GridView adapters: get reuses the helper kept as a recycled
 * row's tag, or inflates a new row and tags it with a fresh helper. Each setter resolves its child
 * through getV, which caches findViewById results per id, and returns the helper for chaining.
 */
package com.valvanor.applib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * ListView / GridView 的行缓存，保存为行 View 的 tag
 */
public class BHelper {

    public Context mActivity;
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    private BHelper(Context context, View itemView) {
        this.mActivity = context;
        this.itemView = itemView;
        // The tag is how get recognizes this row as reusable on the next pass.
        itemView.setTag(this);
    }

    public static BHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view whose tag is missing or is not a BHelper is discarded, and a new row is
        // inflated.
        if (convertView != null && convertView.getTag() instanceof BHelper) {
            return (BHelper) convertView.getTag();
        }
        return new BHelper(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getV(int viewId) {
        View view = views.get(viewId);
        // A null result is stored as well, so an id absent from the row is looked up again on each
        // call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public BHelper setText(int viewId, String text) {
        TextView tv = getV(viewId);
        tv.setText(text);
        return this;
    }

    public BHelper setVisible(int viewId, boolean visible) {
        // false maps to GONE, so the hidden view also stops taking space.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public BHelper setVisible(int viewId, int visibility) {
        getV(viewId).setVisibility(visibility);
        return this;
    }

    public BHelper setImageResource(int viewId, int resId) {
        ImageView iv = getV(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public BHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getV(viewId).setOnClickListener(listener);
        return this;
    }

    public BHelper setBackgroundColor(int viewId, int color) {
        getV(viewId).setBackgroundColor(color);
        return this;
    }

    public BHelper setBackgroundRes(int viewId, int res) {
        getV(viewId).setBackgroundResource(res);
        return this;
    }

    public BHelper setTextColor(int viewId, int color) {
        TextView tv = getV(viewId);
        tv.setTextColor(color);
        return this;
    }

    public BHelper setTextColorRes(int viewId, int colorRes) {
        // The color resource is resolved through mActivity, so it must be a usable context.
        return setTextColor(viewId, ContextCompat.getColor(mActivity, colorRes));
    }
}
