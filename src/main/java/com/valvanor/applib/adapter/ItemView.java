/*
 * RecyclerView view holder that caches child views by id on first lookup and offers chained
 * setters that resolve their target through getView. One holder lives as long as its row view, so
 * a child that is found is searched for only once.
 */
package com.valvanor.applib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 ViewHolder，缓存子 View
 */
public class ItemView extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ItemView(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The SparseArray keys are view ids; a null entry means not yet found, and a miss is
        // stored as null and retried.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The unchecked cast lets callers assign to the expected view type; a mismatch fails with
        // ClassCastException at the assignment.
        return (T) view;
    }

    public ItemView setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ItemView setVisible(int viewId, boolean visible) {
        // false means GONE rather than INVISIBLE, so the view frees its space.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public ItemView setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ItemView setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ItemView setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ItemView setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ItemView setBackgroundRes(int viewId, int res) {
        getView(viewId).setBackgroundResource(res);
        return this;
    }

    public ItemView setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }
}
