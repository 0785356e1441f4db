/*
 * Text helpers: Base64-encode a string and format a Unix time in seconds as text.
 */
@file:JvmName("TextCodecKt")

package com.telsalor.app.util

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 长文本base64
 */
fun String.encodeBase64(): String{
    // Kotlin's toByteArray uses UTF-8, and NO_WRAP keeps the output on one line, e.g. "ab" becomes
    // "YWI=".
    return Base64.encodeToString(this.toByteArray(), Base64.NO_WRAP).toString()
}

fun formatTimestamp(timestamp: Long): String {
    val pattern = "yyyy/MM/dd HH:mm:ss"
    val formatter = SimpleDateFormat(pattern, Locale.CHINA)
    // Input is seconds, so it is scaled to milliseconds; the pattern uses the device time zone,
    // and a new formatter is built on each call.
    return formatter.format(timestamp * 1000)
}
