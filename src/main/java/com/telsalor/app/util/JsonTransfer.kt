package com.telsalor.app.util

/**
 * JSON text to a bean of cls; null for empty or unparsable text.
 */
fun <T> String?.transferAsObject(cls: Class<T>): T? =
    if (this.isNullOrEmpty()) null else GsonUtils.fromJson(this, cls)

/**
 * A bean as JSON text; null when it cannot be written.
 */
fun Any?.transferAsString(): String? = try {
    GsonUtils.toJson(this)
} catch (e: Exception) {
    // Any exception thrown while writing gives null, so callers must check the result.
    null
}
