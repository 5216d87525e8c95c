/*
 * Shows a list of tags as rounded chips that flow left to right and wrap to new rows. setTags
 * rebuilds one TextView per tag, with colours picked by stat. onMeasure and onLayout both call
 * place: first to total the height for a given width, then to position each chip with the same
 * wrapping rule.
 */
package com.valvanor.applib.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvanor.applib.R;
import com.valvanor.applib.until.ToolUntil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags as chips in rows that wrap to the view's width. A tag with stat 1 is drawn selected.
 */
public class TagCloudView extends ViewGroup {

    private final int spacing;
    /**
     * Holds the caller's list as given; getTags returns that same list.
     */
    private List<Tag> tags = new ArrayList<>();
    private OnTagClickListener tagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * The selected look is fixed when the chips are built, so this must be called again after a
     * stat changes; old chips are removed first.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            boolean selected = tags.get(i).getStat() == 1;
            int blue = ContextCompat.getColor(getContext(), R.color.app_main_blue);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(15));
            bg.setColor(selected ? blue : ContextCompat.getColor(getContext(), R.color.app_main_white));
            bg.setStroke(dp(1), selected ? blue : ContextCompat.getColor(getContext(), R.color.app_main_mess));
            TextView tv = new TextView(getContext());
            tv.setText(tags.get(i).getText());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.app_main_white : R.color.app_main_content));
            tv.setBackground(bg);
            tv.setPadding(dp(12), dp(6), dp(12), dp(6));
            // A final copy of the index, since the listener reports the chip's position in the
            // list, not its id.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get this view's own specs, so each chip can measure up to the view's width
        // minus padding.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Walks the chips row by row, laying them out if asked, and returns the height used.
     */
    private int place(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a chip, so a chip wider than the row still
            // gets a row to itself. Example with no padding, width 300 and spacing 10: widths 120,
            // 150 and 80 put the first two at x 0 and 130; the third would end at 370, so it
            // starts a new row at x 0.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no children this is just the top plus bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    private int dp(int value) {
        return (int) ToolUntil.dpToPx(getContext(), value);
    }
}
