package com.telsalor.app.webview

import android.text.TextUtils
import com.telsalor.app.R
import com.telsalor.app.base.BaseActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * Plain page screen (agreement, privacy policy): shows the page of the "webview_url" extra with
 * its title in the title bar.
 */
class NativeWebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun initViews() {
        super.initViews()
        titleView.setLeftOnClickListener { finish() }
        webView.setWebClientListener(EmptyWebClientListener())
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // runOnUiThread applies the title on the main thread. An empty title leaves the
                // bar unchanged.
                if (!TextUtils.isEmpty(title)) runOnUiThread { titleView.setTitle(title) }
            }
        }
        // The address comes from the "webview_url" extra, the same key that SpannableUtil puts.
        webView.loadUrl(intent?.getStringExtra("webview_url"))
    }
}
