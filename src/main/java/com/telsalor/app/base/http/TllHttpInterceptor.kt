/*
 * Reads the token anew on every request, so a login or logout takes effect on the next call.
 */
package com.telsalor.app.base.http

import com.telsalor.app.util.MmkvStorage
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the stored session token to every request: Authorization: <token type> <token>. */
class TllHttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val storage = MmkvStorage.getInstance()
        val token = storage.getString("KEY_TOKEN")
        val request = chain.request()
        if (token.isEmpty()) return chain.proceed(request)
        val type = storage.getString("KEY_TOKEN_TYPE")
        // trim drops the space when the type is empty: type "" and token abc give "abc".
        return chain.proceed(request.newBuilder().header("Authorization", "$type $token".trim()).build())
    }
}
