package com.telsalor.app.core

import java.security.MessageDigest

/**
 * Signature of a text for the web page (WebViewJsApi.getSign): the 16-character MD5 of its UTF-8
 * bytes (the middle of the hex digest), whose Base64 ends in the two padding characters getSign
 * trims.
 */
object Md5Signer {
    @JvmStatic
    fun sign(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // 16 digest bytes give 32 hex characters. substring(8, 24) keeps the middle 16, which are
        // bytes 4 to 11.
        return digest.joinToString("") { "%02x".format(it) }.substring(8, 24)
    }
}
