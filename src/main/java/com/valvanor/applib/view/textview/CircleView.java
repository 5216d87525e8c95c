package com.valvanor.applib.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round badge: the text centred on a filled circle, sized to fit the text.
 */
public class CircleView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The circle colour is fixed here. The text colour comes from the TextView as usual.
        paint.setColor(Color.RED);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the text at its natural size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured again as a square, so the text is laid out centred in the full width.
        int size = MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth(), getMeasuredHeight()), MeasureSpec.EXACTLY);
        // Example: text measured at 40x24 is measured again at exactly 40x40.
        super.onMeasure(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text lies on top. The radius is half the smaller side.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
