/*
 * A do-nothing CommonWebView.WebClientListener: every callback has an empty body except
 * shouldOverrideUrl, which always returns false.
 */
package com.telsalor.app.webview

import android.graphics.Bitmap
import com.telsalor.app.library.webview.CommonWebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView

class EmptyWebClientListener : CommonWebView.WebClientListener {
    /**
     * Returns false for every URL, including null, so this listener never reports a URL as
     * handled.
     */
    override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
        return false
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
    }

    override fun onPageFinished() {
    }

    override fun onHistoryUpdated(view: WebView?, url: String?, isReload: Boolean) {
    }
}
