/*
 * Draws the image so its vertical middle sits halfway between the text line's ascent and descent,
 * whatever alignment was passed to the constructor.
 */
package com.valvanor.fjjhclient.untils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 图片与文字行垂直居中
 */
class CenterAlignImageSpan(context: Context, bitmap: Bitmap, verticalAlignment: Int) :
    ImageSpan(context, bitmap, verticalAlignment) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val fm = paint.fontMetricsInt
        // Centre of ascent and descent around baseline y, minus half the image height: y 100,
        // ascent -40, descent 10, height 40 gives 85 - 20 = 65.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
