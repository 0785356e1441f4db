/*
 * Keeps OkHttp cookies in memory only, so they are lost when the process ends. Both methods are
 * synchronized on the jar, so saving and loading on different calls never interleave.
 */
package com.telsalor.app.base.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class LocalCookieJar : CookieJar {

    private val cache: MutableList<Cookie>

    init {
        cache = ArrayList()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        // Expired cookies are collected and removed after the loop, because removing them while
        // iterating the list would throw ConcurrentModificationException.
        val removes: MutableList<Cookie> = ArrayList()
        val tmp: MutableList<Cookie> = ArrayList()
        for (cookie in cache) {
            if (cookie.expiresAt < System.currentTimeMillis()) {
                //失效
                removes.add(cookie)
            } else if (cookie.matches(url)) {
                //匹配
                tmp.add(cookie)
            }
        }
        cache.removeAll(removes)
        return tmp
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Cookies are appended as received, and expiry is checked only when loading.
        cache.addAll(cookies)
    }
}
