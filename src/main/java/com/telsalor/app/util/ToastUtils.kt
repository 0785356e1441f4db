/*
 * Every overload ends in show(String?), which shows nothing for null or empty text.
 */
package com.telsalor.app.util

import android.content.Context
import android.widget.Toast
import appcontext.ContextProvider

/** Short toasts on the application context. */
object ToastUtils {
    @JvmStatic
    fun show(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(ContextProvider.get(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * A null context falls back to ContextProvider's for the resource lookup.
     */
    @JvmStatic
    fun show(context: Context?, resId: Int) = show((context ?: ContextProvider.get()).getString(resId))

    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    @JvmStatic
    fun showShort(msg: String?) = show(msg)
}
