/*
 * Script-facing API that a bridge web view exposes to its page, plus two methods that push values
 * from native code back into the page. Calls that show UI or log out are posted to the main
 * handler, while login and real-name requests are wrapped with their completion callback into a
 * BridgeMessage and sent to a Handler supplied through setHandler. The getters answer
 * synchronously from the user session, the package manager or the signing and encryption helpers.
 * Most of them return an empty string when data is missing or the input has the wrong type.
 * CommonWebView builds one instance per view, sets its context and updates its URL on each page
 * start.
 */
package com.telsalor.app.library.webview;

import activitystack.ActivityStack;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telsalor.app.core.Md5Signer;
import com.telsalor.app.dialog.DialogShareFragment;
import com.telsalor.app.dsbridge.CompletionHandler;
import com.telsalor.app.dsbridge.DWebView;
import com.telsalor.app.dsbridge.BridgeMessage;
import com.telsalor.app.library.webview.router.bean.H5ShareBean;
import com.telsalor.app.my.bean.UserInfoBean;
import com.telsalor.app.util.ActivityStackManager;
import com.telsalor.app.util.AuthStatusUtils;
import com.telsalor.app.util.CollectionRefreshKt;
import com.telsalor.app.util.GsonUtils;
import com.telsalor.app.util.HandlerUtils;
import com.telsalor.app.util.TextCodecKt;
import com.telsalor.app.util.UserSessionKt;

import org.json.JSONObject;

import appcontext.ContextProvider;

import app.login.AuthStateHolder;

import lombok.SneakyThrows;

public class WebViewJsApi {
    private static final String TAG = "WebViewJsApi";
    /**
     * Owning view, used to call handlers in the page and as the fallback context for closePage.
     */
    private DWebView dWebView;
    /**
     * Set by the owning view right after construction; logout and closePage read it and it may be
     * null if never set.
     */
    private Context mContext;
    /**
     * Must be supplied before the page calls requestGoLogin or requestRealNameAuth, because
     * dispatchMessage silently returns while it is null.
     */
    private Handler mHandler;
    private String webUrl;

    public WebViewJsApi(DWebView dWebView) {
        this.dWebView = dWebView;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public void setURL(String url){
        this.webUrl = url;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void dispatchJumpProtocol(Object object){

    }

    @JavascriptInterface
    public void requestShareFromH5(Object object){
        // Only JSONObject arguments are handled, and the dialog work is moved to the main thread
        // because fragments must be shown there.
        if(object instanceof JSONObject) {
            HandlerUtils.getMainHandler().post(() -> showShareDialog(object));
        }
    }

    private static void showShareDialog(Object object){
        // Blank JSON text ends here without parsing or showing anything.
        if(app.listener.AddressFormatUtils.isBlankOrNull(object.toString())){
            return;
        }
        H5ShareBean it = GsonUtils.fromJson(object.toString(), H5ShareBean.class);
        if(it!=null) {
            Activity act = ActivityStack.getInstance().getTopActivity();
            // The dialog needs a support fragment manager, so it is shown only when the top
            // activity is a FragmentActivity; otherwise the request is dropped.
            FragmentActivity fragmentActivity = act instanceof FragmentActivity ? (FragmentActivity) act : null;
            if (fragmentActivity != null) {
                DialogShareFragment.Companion companion = DialogShareFragment.Companion;
                DialogShareFragment newInstance = companion.newInstance(it);
                FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                newInstance.show(supportFragmentManager, "DialogShareFragment");
            }
        }
    }

    @JavascriptInterface
    public void closePage(Object object){
        // The stored context is preferred, and the view's own context is used only when the stored
        // one is not an Activity.
        if(mContext instanceof Activity){
            ((Activity) mContext).finish();
        }else if(dWebView.getContext() instanceof Activity){
            ((Activity) dWebView.getContext()).finish();
        }
    }

    @JavascriptInterface
    public void setTitleBar(Object object){

    }

    /**
     * The tag goes into msg.what so the receiving handler can switch on it, and the data travels
     * with the completion handler so the receiver can answer the page.
     */
    public <T> void dispatchMessage(int tag,Object data, CompletionHandler<T> handler){
        if(getHandler() == null){
            return;
        }
        Message msg = Message.obtain();
        msg.what = tag;
        msg.obj = new BridgeMessage(data,handler);
        getHandler().sendMessage(msg);
    }

    @JavascriptInterface
    public void requestGoLogin(Object obj, CompletionHandler<String> handler){//去登录
        dispatchMessage(257,obj, handler);
    }

    @JavascriptInterface
    public void requestRealNameAuth(Object obj,CompletionHandler<String> handler){//实名认证
        dispatchMessage(258, obj, handler);
    }

    public void updateToken(String token){
        // Invokes the page-side handler registered as "updateToken" with the token as its single
        // argument.
        dWebView.callHandler("updateToken",new Object[]{token});
    }

    public void updateReal(String isReal){//实名认证状态
        dWebView.callHandler("updateReal",new Object[]{isReal});
    }

    @JavascriptInterface
    public String isReal(Object unUse){//实名认证状态回调
        return AuthStatusUtils.toRealNameState(UserSessionKt.getAuthStatus());
    }

    @JavascriptInterface
    public String getEncrypt(Object text){//获取加密的H5字符串回调
        // Non-string input, or an exception from the encryption helper, yields an empty string.
        if(text instanceof String) {
            try {
                return com.telsalor.app.util.EncryptHelper.encrypt((String) text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @JavascriptInterface
    public String getSign(Object text){
        if(text instanceof String) {
            try {
                if (app.listener.AddressFormatUtils.isBlankOrNull(text.toString())) {
                    return "";
                }
                String encodeBase64 = TextCodecKt.encodeBase64(Md5Signer.sign(text.toString()));
                // The last two characters of the encoded signature are dropped, so a 24-character
                // result returns its first 22; a result shorter than two characters throws, and
                // the catch below turns that into an empty string.
                return encodeBase64.substring(0, encodeBase64.length() - 2);
            }catch (Exception e){
                return "";
            }
        }
        return "";
    }

    @JavascriptInterface
    public String getInviteCode(Object unUse){//获取用户邀请码回调
        UserInfoBean userInfo = UserSessionKt.getUserInfo();
        if (userInfo != null) {
            String invite = userInfo.getInvite();
            if (invite != null) {
                return invite;
            }
        }
        return "";
    }

    @SneakyThrows
    @JavascriptInterface
    public Long getAppVersionCode(Object unUse){
        // SneakyThrows rethrows a lookup failure unchecked; on API 28 and later the long version
        // code is read, and older releases widen the int field.
        Context context = ContextProvider.get();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        if (Build.VERSION.SDK_INT >= 28) {
            return Long.valueOf(packageInfo.getLongVersionCode());
        } else {
            return Long.valueOf(packageInfo.versionCode);
        }
    }


    @JavascriptInterface
    public String getCellPhone(Object unUse){
        UserInfoBean userInfo = UserSessionKt.getUserInfo();
        if (userInfo != null) {
            String phone = userInfo.getPhone();
            if (phone != null) {
                return phone;
            }
        }
        return "";
    }

    @JavascriptInterface
    public String getToken(Object unUse){
         // The session token is returned as is, without the empty-string fallback that the phone
         // and invite-code getters apply.
         String token = UserSessionKt.getToken();
         return token;
    }

    @JavascriptInterface
    public void requestLogout(Object obj) {
        // Logout is posted to the main thread because it clears the session and starts navigation
        // to login.
        HandlerUtils.getMainHandler().post(() -> logout(WebViewJsApi.this));
    }

    private static void logout(WebViewJsApi webViewJsApi) {
        //主动退出登录
        Context context = webViewJsApi.mContext;
        // The collection refresh is posted first, then the session is cleared, the app moves to
        // the login screen and the login state is cleared.
        CollectionRefreshKt.postRefreshCollection(1);
        UserSessionKt.clearUserSession();
        ActivityStackManager.INSTANCE.logoutAndGoToLogin(context);
        AuthStateHolder.clearLoginState();
    }

}
