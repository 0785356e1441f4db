package com.telsalor.app.util

import android.content.Context
import android.util.Log

/**
 * Caches the status bar height in pixels, starting from 50 until a lookup works. Calls are
 * synchronized, so the cached value and flag change together.
 */
object ScreenMatchUtils {
    private var statusBarHeight = 50
    private var isGetStatusBarHeightSuccess = false
    @Synchronized
    fun getStatusBarHeight(context: Context): Int {
        // The flag is set only when the system resource id is found, so a failed lookup is retried
        // on the next call and 50 is returned meanwhile.
        if (!isGetStatusBarHeightSuccess) {
            val resourceId = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
                isGetStatusBarHeightSuccess = true
                LogUtils.log(
                    Log.DEBUG,
                    "ScreenMatchUtils",
                    "Get status bar height $statusBarHeight"
                )
            }
            // Reflection fallback is reached only when the stored height is negative.
            if (statusBarHeight < 0) {
                try {
                    // 通过反射读取系统内部的状态栏高度资源
                    val clazz = Class.forName("com.android.internal.R\$dimen")
                    val `object` = clazz.newInstance()
                    val height = clazz.getField("status_bar_height")[`object`].toString().toInt()
                    statusBarHeight = context.resources.getDimensionPixelSize(height)
                } catch (e: Exception) {
                    statusBarHeight = 0
                } catch (e: Throwable) {
                    statusBarHeight = 0
                    throw e
                }
            }
        }
        return statusBarHeight
    }
}
