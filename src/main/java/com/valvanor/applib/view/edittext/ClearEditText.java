/*
 * EditText that puts a clear icon in the right compound-drawable slot, refreshed whenever focus or
 * text changes. Releasing a touch over that area empties the text.
 */
package com.valvanor.applib.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at the end, shown while it has focus and text; tapping the icon
 * empties the text.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds as given, so the icon is set to a square one
        // line high.
        clearDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] ds = getCompoundDrawables();
        // Keeps the existing left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(ds[0], ds[1], hasFocus() && length() > 0 ? clearDrawable : null, ds[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the icon exists.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight covers the right padding plus the icon, so a release there counts
        // as a tap on the icon. Clearing the text runs onTextChanged, which removes the icon;
        // super still handles the event.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
