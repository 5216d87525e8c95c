/*
 * Item decoration that reserves gaps between RecyclerView items and fills them with one color.
 * getItemOffsets decides per item whether it needs a right gap of width and a bottom gap of
 * height, based on the layout manager. onDraw reuses that method to paint the same gaps beside
 * each visible child.
 */
package com.valvanor.applib.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：height 为横线粗细，width 为竖线粗细，最后一行/列不画
 */
public class Divider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int width;

    private Divider(Builder builder) {
        paint.setColor(builder.color);
        height = builder.height;
        width = builder.width;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // A child with no adapter position returns early, leaving outRect untouched.
        if (position < 0) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int span = ((GridLayoutManager) manager).getSpanCount();
            // Grid positions are read row by row: with span 3 and 7 items, position 4 is column 1
            // of row 1, while position 6 sits in row 2, the last row, since (7 - 1) / 3 is 2.
            boolean lastColumn = position % span == span - 1;
            boolean lastRow = position / span == (count - 1) / span;
            // Item 4 in that grid gets both gaps; the last column gets no right gap and the last
            // row no bottom gap.
            outRect.set(0, 0, lastColumn ? 0 : width, lastRow ? 0 : height);
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // A horizontal list only uses the width gap, omitted after the last item.
            outRect.set(0, 0, position == count - 1 ? 0 : width, 0);
        } else {
            // Every other manager, including a vertical LinearLayoutManager, is treated as a
            // vertical list with height gaps.
            outRect.set(0, 0, 0, position == count - 1 ? 0 : height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                // The vertical strip sits right of the child and extends down through any bottom
                // gap.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            }
        }
    }

    public static class Builder {
        private int color;
        private int height;
        private int width;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
