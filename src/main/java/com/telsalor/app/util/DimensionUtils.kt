/*
 * Converts dp to whole pixels with the context's screen density, falling back to a density of 2.0
 * when the context or its resources are null.
 */
package com.telsalor.app.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * dp转px（像素密度转换）
 */
fun Context?.dpToPx(dp: Float): Int {
    val displayMetrics: DisplayMetrics? = this?.resources?.displayMetrics
    val scale = displayMetrics?.density ?: 2.0f
    // Adding 0.5 before truncating rounds to nearest for positive values: 16 dp at density 3.0
    // gives 48.5, so 48; with a null context, 32.5 gives 32.
    return (dp * scale + 0.5f).toInt()
}
