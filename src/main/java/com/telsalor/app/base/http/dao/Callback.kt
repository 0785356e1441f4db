package com.telsalor.app.base.http.dao

/** Hands a value back to its caller. */
fun interface Callback<T> {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun call(t: T)
}
