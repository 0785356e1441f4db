package com.telsalor.app.util

import android.util.Base64

/**
 * Text the web page hands on to the server (WebViewJsApi.getEncrypt): Base64 of its UTF-8 bytes.
 */
object EncryptHelper {
    @JvmStatic
    fun encrypt(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
