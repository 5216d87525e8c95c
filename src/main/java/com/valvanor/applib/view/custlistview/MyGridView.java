package com.valvanor.applib.view.custlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that takes its full content height, for use inside scrolling parents.
 */
public class MyGridView extends GridView {

    /**
     * Optional; when it is null, no blank-space taps are reported.
     */
    private OnTouchInvalidListener touchInvalidListener;

    public interface OnTouchInvalidListener {
        void onTouchInvalid();
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidListener(OnTouchInvalidListener listener) {
        this.touchInvalidListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536870911) is the largest size a MeasureSpec can hold. AT_MOST
        // with it lets every row be measured, so the grid takes its full content height and
        // doesn't scroll itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A tap released on blank space (no item under it) is reported to the listener.
        if (touchInvalidListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            touchInvalidListener.onTouchInvalid();
        }
        // The event still reaches GridView, so normal touch handling goes on.
        return super.onTouchEvent(ev);
    }
}
