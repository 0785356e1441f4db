package com.telsalor.app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * The whole string in one text colour, as a span that survives being set on a TextView whose own
 * colour differs.
 */
fun String.colorize(color: Int): CharSequence {
    val spannable = SpannableString(this)
    // Spans the whole text; text later inserted at either end isn't coloured.
    spannable.setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
