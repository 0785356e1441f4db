package com.telsalor.app.util

import com.google.gson.Gson

/** JSON text to and from beans; a text that doesn't parse gives null. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? =
        try { gson.fromJson(json, cls) } catch (e: Exception) { null }
}
