package com.telsalor.app.util

import appcontext.ContextProvider

/**
 * dp to px with the app's display density.
 */
fun toPx(dp: Int): Int = ContextProvider.get().dpToPx(dp.toFloat())
