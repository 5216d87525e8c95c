package com.valvanor.applib.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn clipped to a rectangle with its own radius on each corner.
 */
public class ShapeImageView extends AppCompatImageView {

    /**
     * Rebuilt on every draw from the current size, so a size change needs no extra call.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Stays null until setRoundRadiis is called, and onDraw then draws the image without any
     * clipping.
     */
    private float[] radii;

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundRadiis(float leftBottom, float leftTop, float rightBottom, float rightTop) {
        // Path order: top-left, top-right, bottom-right, bottom-left, each as an x/y pair.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii != null) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image is painted only inside the rounded
            // rectangle.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
