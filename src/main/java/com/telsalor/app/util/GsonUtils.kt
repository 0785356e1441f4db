package com.telsalor.app.util

import com.google.gson.Gson

/** JSON text to and from beans; a text that doesn't parse gives null. */
object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? =
        try { gson.fromJson(json, cls) } catch (e: Exception) { null }

    /** Keeps [bean] in the app's storage as JSON, under its class name; the next save of that class replaces it. */
    @JvmStatic
    fun save(bean: Any) = MmkvStorage.getInstance().putString(bean.javaClass.name, toJson(bean))
}

/** The same helper under the name that UserSessionKt calls. */
typealias JsonUtils = GsonUtils
