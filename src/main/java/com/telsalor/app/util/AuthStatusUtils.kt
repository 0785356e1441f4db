package com.telsalor.app.util

/**
 * Real-name state as the web page reads it: "1" once verified (auth_status 1), else "0".
 */
object AuthStatusUtils {
    @JvmStatic
    fun toRealNameState(authStatus: Int): String = if (authStatus == 1) "1" else "0"
}
