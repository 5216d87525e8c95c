/*
 * Draws the letters A to Z in equal horizontal bands and maps each touch to a band. choose holds
 * the highlighted band: it is set on down or move and reset to -1 on up or cancel, and onDraw
 * colours that letter blue. The listener and the bound TextView hear only when the band changes.
 */
package com.valvanor.applib.view.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvanor.applib.R;

/**
 * Vertical A-Z index. Touching or sliding over a letter reports it and shows it in the bound
 * TextView until the finger lifts.
 */
public class SideBar extends View {

    private static final int COUNT = 26;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) COUNT;
        // Centres each glyph in its band, since ascent is negative: with ascent -11 and descent 3
        // in a 20-pixel band, the baseline is 10 + 4 = 14.
        float baseline = h / 2 - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == choose ? R.color.app_main_blue : R.color.app_main_content));
            canvas.drawText(String.valueOf((char) ('A' + i)), getWidth() / 2f, h * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else {
            // Picks the band from the touch height: with height 520, y 130 gives 130 / 520 * 26 =
            // 6.5, truncated to 6, which is G. A point below the bottom edge, or more than one
            // band above the top, falls outside 0 to 25 and is ignored.
            int i = (int) (event.getY() / getHeight() * COUNT);
            if (i != choose && i >= 0 && i < COUNT) {
                choose = i;
                String s = String.valueOf((char) ('A' + i));
                if (listener != null) {
                    listener.onTouchingLetterChanged(s);
                }
                if (textView != null) {
                    textView.setText(s);
                    textView.setVisibility(VISIBLE);
                }
            }
        }
        invalidate();
        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }
}
