package com.telsalor.app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

object BitmapUtils {

    /**
     * Returns a copy of src with logo drawn in its centre, the logo scaled to ratio of src's width
     * (0.2 gives a logo a fifth as wide), keeping the logo's aspect ratio.
     */
    fun overlay(src: Bitmap, logo: Bitmap, ratio: Float): Bitmap {
        // A mutable copy, so src is left as it was and the Canvas can draw on it.
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        val logoWidth = src.width * ratio
        // Example: src 500 wide, ratio 0.2, logo 200×100 gives a 100×50 logo with left 200.
        val logoHeight = logoWidth * logo.height / logo.width
        val left = (src.width - logoWidth) / 2
        val top = (src.height - logoHeight) / 2
        Canvas(result).drawBitmap(logo, null, RectF(left, top, left + logoWidth, top + logoHeight), null)
        return result
    }
}
