/*
 * Opens the page named by the intent extra "webview_url" and lets the page ask the app to open the
 * login or real-name-auth screens. initViews connects the web view: messageHandler is given to
 * taoLianJsApi, the do-nothing client listener is installed, and page titles are copied into
 * titleView, all before the URL loads. When messageHandler receives a request, it stores the
 * BridgeMessage in webResponse and then starts the requested activity. bindData subscribes a
 * DataObserver to AuthStateHolder, with this activity as the owner.
 */
package com.telsalor.app.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.telsalor.app.R
import com.telsalor.app.base.BaseActivity
import com.telsalor.app.dsbridge.BridgeMessage
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.RealNameAuthActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_webview.*
import app.listener.SharedClickListener
import app.details.listeners.DataObserver
import app.login.AuthStateHolder

class TllWebViewActivity: BaseActivity() {

    companion object{
        const val NO_RESULT_CODE = 0
    }

    var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    /**
     * Handler() without a Looper binds to the looper of the thread that builds the activity,
     * normally the main thread, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj must be a BridgeMessage; any other object throws here, and a response whose
            // data is null is dropped before the what code is read.
            val webResponseMessage = msg.obj as BridgeMessage
            val data = webResponseMessage.data ?: return

            data.toString()
            // What 257 opens LoginActivity and 258 opens RealNameAuthActivity; any other code is
            // ignored, though its null check and cast have already run.
            when (msg.what) {
                257 -> {
                    webResponse = webResponseMessage //记录回调
                    startActivity(Intent(this@TllWebViewActivity, LoginActivity::class.java))
                }

                258 -> {
                    webResponse = webResponseMessage //记录回调
                    startActivity(Intent(this@TllWebViewActivity, RealNameAuthActivity::class.java))
                }
            }
        }
    }
    @JvmField var webResponse: BridgeMessage? = null

    override fun bindData() {
        AuthStateHolder.getInstance().observe(this, DataObserver(this))
    }


    override fun initViews() {
        super.initViews()
        // A missing extra leaves url null, and that null reaches loadUrl at the end.
        intent?.let {
            url = it.getStringExtra("webview_url")
        }

        titleView.setLeftOnClickListener(SharedClickListener(this))

        // Set before loadUrl, so the handler is already in place when the page first loads.
        webView.taoLianJsApi.setHandler(messageHandler)
        webView.setWebClientListener(EmptyWebClientListener())
        webView.setWebChromeClient(object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!TextUtils.isEmpty(title)) {
                    // runOnUiThread runs the update at once on the main thread, or posts it there
                    // from any other thread.
                    runOnUiThread {
                        titleView.setTitle(title)
                    }
                }
            }
        })
        webView.loadUrl(url)
    }

}
