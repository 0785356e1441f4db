package com.telsalor.app.util

import android.graphics.Bitmap
import android.view.PixelCopy

/** Hands the copied bitmap to the callback when PixelCopy succeeds; a failed copy gives nothing. */
class PixelCopyCallback(private val callback: (Bitmap) -> Unit, private val bitmap: Bitmap) :
    PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        // On any other result the callback is never called, so callers get no failure signal.
        if (copyResult == PixelCopy.SUCCESS) callback(bitmap)
    }
}
