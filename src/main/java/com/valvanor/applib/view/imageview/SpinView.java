/*
 * Draws a ring of grey, round-capped spokes and animates it with a runnable that reposts itself.
 * Attaching to a window starts the loop, each tick advances step modulo 12 and redraws, and
 * detaching stops it. onDraw reads step to set each spoke's brightness.
 */
package com.valvanor.applib.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: twelve spokes whose brightness turns round one step every 80 ms.
 */
public class SpinView extends View {

    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % SPOKES;
            invalidate();
            postDelayed(this, 80);
        }
    };

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(spin, 80);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick stops the loop; otherwise the runnable would keep reposting
        // itself after the view leaves the window.
        removeCallbacks(spin);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStrokeWidth(r / 6);
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // Alpha drops by 18 for each spoke behind step. With step 3, spoke 3 gets 255, spoke 2
        // gets 237, and spoke 4, which is eleven behind, gets 57.
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at step is brightest; the ones behind it fade out.
            paint.setAlpha(255 - (step - i + SPOKES) % SPOKES * 18);
            canvas.drawLine(0, -r / 2, 0, -r + r / 6, paint);
            canvas.rotate(360f / SPOKES);
        }
    }
}
