package com.telsalor.app.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Shows a phone number in groups (3-4-4 for segments [3, 7]) by drawing a gap after each group,
 * so the text itself keeps only the digits.
 */
object PhoneNumberFormatter {

    @JvmStatic
    fun format(text: Editable?, segments: IntArray) {
        text ?: return
        // Old gaps are removed first, so an edit that shifts digits leaves no gap in a stale
        // place.
        text.getSpans(0, text.length, GapSpan::class.java).forEach { text.removeSpan(it) }
        segments.forEach { end ->
            if (end in 1 until text.length) {
                text.setSpan(GapSpan(), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /** Draws its character followed by the width of a space. */
    class GapSpan : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // Filling the metrics keeps the line height the same as for plain text.
            fm?.let { paint.getFontMetricsInt(it) }
            return (paint.measureText(text, start, end) + paint.measureText(" ")).roundToInt()
        }

        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            if (text != null) canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }
}
