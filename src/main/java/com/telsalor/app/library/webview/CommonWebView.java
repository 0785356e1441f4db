/*
 * A bridge-enabled web view that sets up its own settings, page client and script API as soon as
 * it is built, so callers only attach a listener and load URLs. Both constructors run initWebView,
 * which applies the settings, installs a WebViewClient and then creates a WebViewJsApi and
 * registers it with the bridge. The client reads webClientListener on every callback, so a
 * listener can be attached or replaced at any time after construction. The jsApi instance is
 * shared state: onPageStarted writes the current URL into it and getTaoLianJsApi hands the same
 * object out. Link clicks go first to IntentLauncher, then to the listener, and are otherwise
 * loaded in this view.
 */
package com.telsalor.app.library.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telsalor.app.app.AppConstants;
import com.telsalor.app.dsbridge.DWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.router.IntentLauncher;

@SuppressLint("RestrictedApi")
public class CommonWebView extends DWebView {
    /**
     * Optional receiver of page events; every callback checks it for null, so leaving it unset
     * only skips the notification.
     */
    public WebClientListener webClientListener;
    private void setOverrideUrl(String overrideUrl){
        long currentTimeMillis = System.currentTimeMillis();
    }

    /**
     * Static entry used by the anonymous client, which passes null once a page has finished
     * loading.
     */
    public static void resetOverrideUrl(CommonWebView commonWebView,String maybeUrl){
        commonWebView.setOverrideUrl(maybeUrl);
    }
    /**
     * Created at the end of initWebView, before any page can start, because onPageStarted
     * dereferences it without a null check.
     */
    public WebViewJsApi jsApi;

    public CommonWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Returns the same instance that initWebView registered with the bridge, so handlers set on it
     * affect calls coming from the page.
     */
    public WebViewJsApi getTaoLianJsApi(){
        return jsApi;
    }

    public void setWebClientListener(WebClientListener webClientListener){
        this.webClientListener=webClientListener;
    }

    @SuppressLint({"SetJavaScriptEnabled","Recycle"})
    public final void initWebView(Context context){
        setBackgroundColor(Color.argb(255, 255, 255, 255));

        WebSettings webSetting=getSettings();
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setJavaScriptEnabled(true);                              //支持js
        webSetting.setSupportZoom(true);                                    //是否放大缩小
        webSetting.setBuiltInZoomControls(false);                           //设置显示缩放按钮
        webSetting.setLoadsImagesAutomatically(true);                       //支持自动加载图片
        webSetting.setDomStorageEnabled(true);                              //支持DOM存储
        webSetting.setDatabaseEnabled(true);                                //数据库功能
        webSetting.setAllowFileAccess(true);                                //容许访问文件
        webSetting.setAppCacheEnabled(false);                               //不使用缓存

        webSetting.setTextZoom(100);                                                //防止系统字体放大
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);                         //关闭webview缓存
        webSetting.setUseWideViewPort(true);                                        //将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true);                                   //缩放至屏幕大小

        // The extension object can be null, so its scrollbars are hidden only when it exists; the
        // view's own scrollbars are hidden further down either way.
        if(getX5WebViewExtension() != null) {
            getX5WebViewExtension().setHorizontalScrollBarEnabled(false);               //水平或垂直滚动条都不显示
            getX5WebViewExtension().setVerticalScrollBarEnabled(false);
        }
        webSetting.setMediaPlaybackRequiresUserGesture(false);              //多媒体播放权限
        setHapticFeedbackEnabled(false);
        setHorizontalScrollBarEnabled(false);        //水平不显示
        setVerticalScrollBarEnabled(false);          //垂直不显示
        setLayerType(View.LAYER_TYPE_HARDWARE, null);           //WEB硬件加速，提高渲染速度


        setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                // The request is cancelled before the listener is called, so the listener learns
                // of a decision that has already been taken.
                sslErrorHandler.cancel();
                if(webClientListener!=null){
                    webClientListener.onReceivedSslError(webView,sslErrorHandler,sslError);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {            //历史记录更新
                super.doUpdateVisitedHistory(webView, s, b);
                if(webClientListener!=null){
                    webClientListener.onHistoryUpdated(webView,s,b);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                resetOverrideUrl(CommonWebView.this, null);
                if(webClientListener!=null){
                    webClientListener.onPageFinished();
                }
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {       //加载html之前
                super.onPageStarted(webView, url, bitmap);
                // Records the URL of the page now loading on the shared script API before the
                // listener sees the event.
                jsApi.setURL(url);
                if(webClientListener!=null){
                    webClientListener.onPageStarted(webView,url,bitmap);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {   //加载html失败,如:http DNS解析失败。
                super.onReceivedError(webView, i, s, s1);
                // The whole view is hidden on this error, and nothing in this class makes it
                // visible again, so a listener that wants to retry must restore visibility itself.
                setVisibility(View.GONE);
                if(webClientListener!=null){
                    webClientListener.onReceivedError(webView,i,s,s1);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Precedence is IntentLauncher first, then the listener; for example, a URL that
                // dispatch handles returns true here and the listener is never consulted.
                if(IntentLauncher.dispatch(getContext(), url)){
                    return true;
                }
                if(webClientListener!=null){
                    if(webClientListener.shouldOverrideUrl(webView,url)){
                        return true;
                    }
                }
                // Both this branch and the fallthrough load the URL in this view and return true,
                // so every URL not claimed above stays inside this web view.
                if(IntentLauncher.parseAction(url) == AppConstants.ROUTER_ACTION.DEFAULT){
                    loadUrl(url);
                    return true;
                }
                loadUrl(url);
                return true; // 注意关键的 return，避免进入 super.shouldOverrideUrlLoading(view, url) 方法
            }
        });
        // Built after the client is installed; the context is set before registration so calls
        // from the page can reach it, and the empty namespace exposes its methods under their bare
        // names.
        jsApi = new WebViewJsApi(this);
        jsApi.setContext(getContext());
        if(jsApi!=null){
            addJavascriptObject(jsApi,"");
        }
    }

    /**
     * Callbacks forwarded from the internal WebViewClient; the handler and error passed to
     * onReceivedSslError belong to a request that has already been cancelled.
     */
    public interface WebClientListener{
        boolean shouldOverrideUrl(WebView webView, String url);
        void onPageStarted(WebView webView, String url, @Nullable Bitmap bitmap);
        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
        void onReceivedSslError(WebView webView, @Nullable SslErrorHandler sslErrorHandler,  @Nullable SslError sslError);
        void onPageFinished();
        void onHistoryUpdated(WebView webView, String url,boolean isReload);
    }
}
