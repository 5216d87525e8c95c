/*
 * Wraps a target view in a FrameLayout that stacks the target and one status page. The constructor
 * moves the target into the frame in its old place, then shows the initial state. showCallback
 * then toggles which of the two is visible.
 */
package com.valvanor.applib.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvanor.applib.loadsir.callback.CallBackType;
import com.valvanor.applib.loadsir.callback.Callback;

/**
 * 包住目标 View 的布局：SUCCESS 显示目标，其他状态显示状态页
 */
public class LoadService {

    private final FrameLayout loadLayout;
    private final View target;
    private final Callback callback;
    private final Callback.OnViewListener listener;

    LoadService(View target, Callback callback, Callback.OnViewListener listener, CallBackType type) {
        this.target = target;
        this.callback = callback;
        this.listener = listener;
        loadLayout = new FrameLayout(target.getContext());
        // The frame takes the target's index and layout params, so siblings stay in order; with no
        // parent, the caller must add getLoadLayout itself.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCallback(type);
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public void showCallback(CallBackType type) {
        View status = callback.getRootView(loadLayout.getContext());
        if (type == CallBackType.SUCCESS) {
            target.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            return;
        }
        // Added once, after the target, so it draws on top; a second addView of a view that
        // already has a parent would throw.
        if (status.getParent() == null) loadLayout.addView(status);
        callback.setOnViewListener(listener);
        callback.onAttach(loadLayout.getContext(), type);
        status.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the target's space in the layout.
        target.setVisibility(View.INVISIBLE);
    }
}
