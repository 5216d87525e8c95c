/*
 * Rating bar that narrows the platform change listener to a callback taking only the bar and the
 * new rating.
 */
package com.valvanor.applib.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

public class MaterialRatingBar extends AppCompatRatingBar {

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports every rating change, whether from the user or from setRating.
     */
    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        // Null clears the listener; otherwise a new adapter replaces whatever listener was set
        // before.
        setOnRatingBarChangeListener(listener == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is dropped, so the callback cannot tell user changes from changes made
                // in code.
                listener.onRatingChanged(MaterialRatingBar.this, rating);
            }
        });
    }
}
