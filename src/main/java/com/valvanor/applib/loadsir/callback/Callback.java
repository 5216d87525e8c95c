/*
 * Base for a status page whose single layout is inflated lazily and reused across states.
 * LoadService fetches the view, then calls onAttach with each non-success state.
 */
package com.valvanor.applib.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 状态页：一个布局按 CallBackType 显示不同状态
 */
public abstract class Callback {

    protected CallBackType type;
    protected OnViewListener onViewListener;
    private View rootView;

    protected abstract int getLayout();

    public void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, CallBackType callBackType) {
    }

    /** 布局只加载一次 */
    public View getRootView(Context context) {
        // Inflated without a parent, so the layout's own root params are dropped; onViewCreate
        // runs once, right after the first inflate.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(getLayout(), null);
            onViewCreate(context, rootView);
        }
        return rootView;
    }

    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
    }

    public interface OnViewListener {
        void onReload(View v, CallBackType type, int stat, boolean isBnt);
    }
}
