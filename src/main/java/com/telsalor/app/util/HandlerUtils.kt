package com.telsalor.app.util

import android.os.Handler
import android.os.Looper

/**
 * The main thread's Handler, for work that must run on the UI thread.
 */
object HandlerUtils {
    /**
     * Created on first use from any thread, always bound to the main looper.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler
}
