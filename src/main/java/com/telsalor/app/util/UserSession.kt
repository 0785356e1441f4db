package com.telsalor.app.util

import android.os.SystemClock

/**
 * Guards against repeated taps.
 */
object UserSession {

    private const val CLICK_INTERVAL_MILLIS = 500L
    /**
     * Starting one interval back lets the first tap through even when elapsedRealtime is still
     * below 500 right after boot.
     */
    private var lastClickTime = -CLICK_INTERVAL_MILLIS

    /** True for a tap that comes within CLICK_INTERVAL_MILLIS of the last accepted one. */
    @JvmStatic
    fun shouldIgnoreClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < CLICK_INTERVAL_MILLIS) return true
        lastClickTime = now
        return false
    }
}
