/*
 * TextView that counts down to a deadline measured with elapsedRealtime, so wall-clock changes do
 * not affect it. start sets the deadline and runs the tick right away; the tick reposts itself
 * until time runs out, then shows zero and calls the listener once.
 */
package com.valvanor.applib.view.downview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown text in HH:mm:ss, ticking once a second until it reaches zero.
 */
public class DownView extends AppCompatTextView {

    private long endTime;
    private OnCountdownEndListener endListener;

    public interface OnCountdownEndListener {
        void onEnd(DownView v);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                allShowZero();
                if (endListener != null) {
                    endListener.onEnd(DownView.this);
                }
            } else {
                // e.g. with 2350 ms left it shows 00:00:03 and waits 350 ms; at 2000 ms left it
                // shows 00:00:02 and waits 1000 ms.
                show(left);
                // Next tick when the shown second changes.
                postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
            }
        }
    };

    public DownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        // Removing any pending tick first keeps a restart from running two loops.
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    public void allShowZero() {
        show(0);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    private void show(long millis) {
        // Rounds up, so 1 ms shows 00:00:01; hours do not wrap, so 100 hours shows 100:00:00.
        long s = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
