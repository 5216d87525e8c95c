/*
 * Click listener that passes a click on to onNoDoubleClick only if at least a second has passed
 * since the last accepted click.
 */
package com.valvanor.applib.until;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止 1 秒内重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has been accepted yet. The window is measured from the last accepted
        // click: with clicks at 0, 600 and 1000 ms, the second is dropped and the third passes.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }
}
