/*
 * All overloads end in Log.println; the tagless one uses TAG, and println only forwards to log.
 */
package com.telsalor.app.util

import android.util.Log

/** Log lines of the app, at an android.util.Log priority. */
object LogUtils {
    private const val TAG = "telsalor"

    @JvmStatic
    fun log(priority: Int, tag: String, msg: String?) {
        // A null message becomes an empty string rather than reaching Log.println.
        Log.println(priority, tag, msg ?: "")
    }

    @JvmStatic
    fun log(priority: Int, tag: String, e: Throwable) {
        Log.println(priority, tag, Log.getStackTraceString(e))
    }

    @JvmStatic
    fun log(priority: Int, msg: String?) = log(priority, TAG, msg)

    @JvmStatic
    fun println(priority: Int, tag: String, msg: String?) = log(priority, tag, msg)
}
