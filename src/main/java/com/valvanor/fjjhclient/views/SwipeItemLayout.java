/*
 * A FrameLayout whose last child slides left over the first child by up to that child's width,
 * driven by a ViewDragHelper. Touch events go to the helper in onInterceptTouchEvent and
 * onTouchEvent. On release it settles fully open or closed, and computeScroll keeps the settle
 * animating frame by frame. The open flag changes only when the content reaches an end position
 * while a listener is set. It decides whether a new drag is reported as starting to open or to
 * close.
 */
package com.valvanor.fjjhclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 左滑露出菜单的行：第一个子 View 是下层菜单（靠右），第二个是上层内容
 */
public class SwipeItemLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private OnSwipeChangeListener listener;
    private boolean open;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the last child, the content, can be dragged, so the menu underneath stays
                // fixed.
                return child == content();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between -menuWidth (fully open) and 0 (closed). With a single
                // child menuWidth is 0, so it cannot move.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Fires as a drag begins and names its direction from the state before the drag.
                if (state == ViewDragHelper.STATE_DRAGGING && listener != null) {
                    if (open) listener.onStartClose(SwipeItemLayout.this);
                    else listener.onStartOpen(SwipeItemLayout.this);
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Without a listener the open flag is not updated either.
                if (listener == null) return;
                if (left == -menuWidth()) {
                    open = true;
                    listener.onOpen(SwipeItemLayout.this);
                } else if (left == 0) {
                    open = false;
                    listener.onClose(SwipeItemLayout.this);
                } else {
                    listener.onSwiping(SwipeItemLayout.this);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes. A release with no velocity
                // opens when past half: menu 200 and left -120 < -100 opens.
                boolean toOpen = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -menuWidth() / 2);
                dragHelper.settleCapturedViewAt(toOpen ? -menuWidth() : 0, 0);
                invalidate();
            }
        });
    }

    private View content() {
        // The content is the last child, so with one child it is also the one that moves.
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        // The menu's measured width, so it is 0 before layout.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
        this.listener = listener;
    }

    public void close() {
        // smoothSlideViewTo returns true while movement remains, and computeScroll continues from
        // there.
        if (dragHelper.smoothSlideViewTo(content(), 0, 0)) invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consumes every touch so the helper sees the whole gesture once it has begun.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and asks for another redraw until the helper reports it
        // done.
        if (dragHelper.continueSettling(true)) invalidate();
    }

    public interface OnSwipeChangeListener {
        void onSwiping(SwipeItemLayout layout);

        void onOpen(SwipeItemLayout layout);

        void onStartOpen(SwipeItemLayout layout);

        void onStartClose(SwipeItemLayout layout);

        void onClose(SwipeItemLayout layout);
    }
}
