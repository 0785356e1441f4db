/*
 * Routes custom-scheme urls to native screens and actions. dispatch first needs interceptor to be
 * set, a non-null context and a non-empty url, and then asks parseAction which known prefix the
 * url starts with. Each known action takes a url-encoded JSON payload from the url, decodes it
 * through UrlDecoder and parses it into a bean. It then opens a product page, shows a share
 * dialog, starts the web view activity, joins a group by key or returns to the home tab. Unknown
 * urls are handed back to the caller by returning false.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.telsalor.app.app.AppConstants;
import com.telsalor.app.details.ui.CollectionDetailsActivity;
import com.telsalor.app.dialog.DialogShareFragment;
import com.telsalor.app.home.beans.CollectionBean;
import com.telsalor.app.home.beans.GoodsBean;
import com.telsalor.app.library.webview.router.bean.H5Bean;
import com.telsalor.app.library.webview.router.bean.H5ShareBean;
import com.telsalor.app.library.webview.router.bean.HomeTabIndexBean;
import com.telsalor.app.library.webview.router.bean.QQGroupBean;
import com.telsalor.app.util.LogUtils;
import com.telsalor.app.util.GsonUtils;
import com.telsalor.app.util.QQUtils;
import com.telsalor.app.webview.TllWebViewActivity;

import activitystack.ActivityStack;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsalor.app.home.ui.HomeActivity;

/**
 * 跳转  WebView分发器
 */
abstract public class IntentLauncher {
    /**
     * Only checked for null here: until some code assigns it, dispatch returns false for every url
     * and handles nothing.
     */
    public static UrlInterceptor interceptor;

    /**
     * 按 scheme 分发 url（参数位于 "result=" 之后、下一个 "&" 之前，为 url 编码的 json）
     *
     * @param url 待分发的 url
     * @return 已处理返回 true
     */
    public static boolean dispatch(Context context, String url) {

        if (null == interceptor) {
            return false;
        }
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        LogUtils.log(Log.ERROR, "WebViewDispatcher \u62e6\u622a ur = " + url);
        // parseAction gives DEFAULT for any unknown prefix. DEFAULT falls to the default branch,
        // which returns false.
        AppConstants.ROUTER_ACTION action = parseAction(url);
        if (action == null) {
            return false;
        }
        switch (action) {
            case ENTRANCE_GOODS_DETAILS: {
                GoodsBean goodsBean = null;
                // Decoding and parsing run while holding the UrlDecoder class lock. The share, web
                // and group branches take the same lock, so parsing in these four branches never
                // runs at the same time.
                synchronized (UrlDecoder.class) {
                    try {
                        if (!TextUtils.isEmpty(url) && url.contains("result=")) {
                            // The payload starts after the last "result=", which is 7 characters
                            // long, and ends before the next "&"; it is then url-decoded. Example:
                            // "...?result=%7B%22k%22%3A1%7D&from=web" yields {"k":1}. The JSON
                            // must be fully encoded, because a raw "&" inside it would cut it
                            // short.
                            String json = UrlDecoder.decode(url.substring(url.lastIndexOf("result=") + 7).split("&")[0]);
                            goodsBean = new Gson().fromJson(json, GoodsBean.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (goodsBean != null) {
                    // The page opens only over the activity on top of ActivityStack, and only if
                    // that activity is a FragmentActivity. Otherwise the parsed bean is dropped
                    // and dispatch still returns true.
                    Activity topActivity = ActivityStack.getInstance().currentActivity();
                    FragmentActivity activity = null;
                    if (topActivity instanceof FragmentActivity) {
                        activity = (FragmentActivity) topActivity;
                    }
                    if (activity != null) {
                        Bundle bundle = new Bundle();
                        // 仅传入商品编码，其余参数使用默认值
                        CollectionBean collectionBean = new CollectionBean(goodsBean.getGood_code(), null, 0L, 0L,
                                0L, 0L, null, null, null, 0, null, null, null, null, "", null, 0, 1, null, 0L, 0,
                                null, null, 0, null, null, null, null, 0, null);
                        bundle.putParcelable(CollectionBean.TAG, collectionBean);
                        CollectionDetailsActivity.startProductPage(activity, bundle);
                    }
                }
                break;
            }
            case ENTRANCE_H5SHARE: {
                H5ShareBean shareBean = null;
                synchronized (UrlDecoder.class) {
                    try {
                        // No "result=" check is made here. If the key is absent, lastIndexOf gives
                        // -1, so the text taken starts at index 6 of the url. Any decode or parse
                        // exception is caught and leaves the bean null.
                        String json = UrlDecoder.decode(url.substring(url.lastIndexOf("result=") + 7).split("&")[0]);
                        shareBean = new Gson().fromJson(json, H5ShareBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        shareBean = null;
                    }
                }
                if (shareBean != null) {
                    Activity topActivity = ActivityStack.getInstance().currentActivity();
                    FragmentActivity activity = null;
                    if (topActivity instanceof FragmentActivity) {
                        activity = (FragmentActivity) topActivity;
                    }
                    if (activity != null) {
                        DialogShareFragment fragment = DialogShareFragment.newInstance(shareBean);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        // The dialog is attached to the top activity's support fragment manager
                        // under a fixed tag.
                        fragment.show(supportFragmentManager, "DialogShareFragment");
                    }
                }
                break;
            }
            case ENTRANCE_H5WEB: {
                H5Bean h5Bean = null;
                synchronized (UrlDecoder.class) {
                    try {
                        String json = UrlDecoder.decode(url.substring(url.lastIndexOf("result=") + 7).split("&")[0]);
                        h5Bean = new Gson().fromJson(json, H5Bean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (h5Bean != null) {
                    String h5Url = h5Bean.getH5Url();
                    Intent intent = new Intent(context, TllWebViewActivity.class);
                    // The page address travels in the "webview_url" extra. A null h5Url is put
                    // there as it is.
                    intent.putExtra("webview_url", h5Url);
                    // Starting an activity from a non-Activity context, such as the application
                    // context, needs FLAG_ACTIVITY_NEW_TASK, or Android rejects the start with an
                    // exception.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            }
            case ENTRANCE_QQ_GROUP: {
                QQGroupBean groupBean = null;
                synchronized (UrlDecoder.class) {
                    // The prefix is checked again on the untrimmed url, while parseAction trims
                    // first. A url with leading whitespace therefore reaches this case but yields
                    // no bean, and nothing is joined.
                    if (url.startsWith("xingji://entranceQQgroup")) {
                        try {
                            String json = UrlDecoder.decode(url.substring(url.lastIndexOf("result=") + 7).split("&")[0]);
                            groupBean = new Gson().fromJson(json, QQGroupBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (groupBean != null) {
                    QQUtils.joinQQGroup(context, groupBean.getKey());
                }
                break;
            }
            case ENTRANCE_HOME_TAB: {
                HomeTabIndexBean homeTabIndex;
                try {
                    // This branch parses through GsonUtils and without taking the UrlDecoder lock.
                    homeTabIndex = (HomeTabIndexBean) GsonUtils.fromJson(
                            UrlDecoder.decode(url.substring(url.lastIndexOf("result=") + 7).split("&")[0]),
                            HomeTabIndexBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decode or parse failure falls back to a default bean, so the return to the
                    // home screen still happens, using that bean's page index.
                    homeTabIndex = new HomeTabIndexBean();
                }
                // Back to the home screen, on the asked tab.
                for (Activity activity : new java.util.ArrayList<>(ActivityStack.getInstance().getActivities())) {
                    if (activity instanceof HomeActivity) {
                        BottomNavigationView navView = ((HomeActivity) activity).binding.navView;
                        // A null bean selects tab 0. An index outside 0 to menu size minus 1
                        // leaves the selection unchanged. Example: with four menu items, index 2
                        // selects the third item and index 4 does nothing.
                        int index = homeTabIndex == null ? 0 : homeTabIndex.getPageIndex();
                        if (index >= 0 && index < navView.getMenu().size()) {
                            navView.setSelectedItemId(navView.getMenu().getItem(index).getItemId());
                        }
                    } else {
                        // Each activity that is not a HomeActivity is finished. The loop walks a
                        // copy of the list, so changes to the stack's own list during finishing
                        // cannot disturb it.
                        activity.finish();
                    }
                }
                break;
            }
            default:
                return false;
        }
        // Every recognised action reaches this point, whether or not a payload parsed or anything
        // was shown.
        return true;
    }





    public static synchronized AppConstants.ROUTER_ACTION parseAction(String u) {
        // Matching is by case-sensitive prefix after trimming. Any url without a known prefix maps
        // to DEFAULT, not null.
        String tmp_url = u.trim();
        if (tmp_url.startsWith("xingji://entranceGoodsDetails")) {
            return AppConstants.ROUTER_ACTION.ENTRANCE_GOODS_DETAILS;
        } else if (tmp_url.startsWith("xingji://entranceH5Web")) {
            return AppConstants.ROUTER_ACTION.ENTRANCE_H5WEB;
        } else if (tmp_url.startsWith("xingji://entranceShareH5")) {
            return AppConstants.ROUTER_ACTION.ENTRANCE_H5SHARE;
        } else if (tmp_url.startsWith("xingji://entranceQQgroup")) {
            return AppConstants.ROUTER_ACTION.ENTRANCE_QQ_GROUP;
        } else if (tmp_url.startsWith("xingji://entranceHomePage")) {
            return AppConstants.ROUTER_ACTION.ENTRANCE_HOME_TAB;
        }
        return AppConstants.ROUTER_ACTION.DEFAULT;
    }

}
