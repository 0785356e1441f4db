/*
 * Single-method callback that hands over a Drawable, which may be null.
 */
package com.telsalor.app.util

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onResult(drawable: Drawable?)
}
