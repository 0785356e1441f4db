/*
 * Keeps the bridge's shared state: the namespace-to-object map that page calls are resolved
 * against, handlerMap from call id to the native callback awaiting the page's answer, and
 * pendingCalls, which queues outgoing calls until the page's dsinit and is null afterwards. Page
 * calls may arrive off the main thread and are answered by return value or, when asynchronous,
 * later by an evaluated script; native calls go out as window._handleMessageFromNative scripts.
 * Each script and each handler delivery is posted to the main looper, and callHandler and the
 * dsinit flush lock the view, so every call is either queued before the flush or sent after it.
 */
package com.telsalor.app.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * X5 web view with a DSBridge-style JS bridge. The page calls native methods through
 * window._dsbridge.call(name, {"data": arg, "_dscbstub": callbackName}); a method is found in the
 * object added under the name's namespace and must carry @JavascriptInterface; a method taking
 * (Object, CompletionHandler) answers later through the page's callback, one taking (Object)
 * answers at once. Native code calls the page's registered handlers with callHandler; calls made
 * before the page's bridge has started (_dsb.dsinit) wait until it has.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    /** Answer of the page to a callHandler call. */
    public interface OnReturnValue<T> {
        void onValue(T retValue);
    }

    /**
     * A second object under the same namespace replaces the first; "_dsb" is taken by the bridge
     * itself.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> pendingCalls = new ArrayList<>();
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        initBridge();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    private void initBridge() {
        getSettings().setJavaScriptEnabled(true);
        // super registers the one real JS interface; addJavascriptObject in this class only fills
        // the map, which call then searches by namespace.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /** Makes the @JavascriptInterface methods of object callable from the page under namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        // Null becomes "", the key parseNamespace gives a name without a dot.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /** Calls the page's handler method with args; handler receives the page's answer. */
    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject info = new JSONObject();
        int id = ++callID;
        try {
            info.put("method", method);
            info.put("callbackId", id);
            // Args travel as a JSON array string inside info: {1, "a"} becomes data "[1,\"a\"]".
            info.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        // Registered before sending, so the page's answer always finds its handler.
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        if (pendingCalls != null) {
            pendingCalls.add(info.toString());
        } else {
            dispatchJavascriptCall(info.toString());
        }
    }

    private void dispatchJavascriptCall(String info) {
        evaluate("window._handleMessageFromNative(" + info + ")");
    }

    private void evaluate(final String script) {
        // Posting keeps evaluateJavascript on the UI thread for callers on the bridge thread; the
        // script's value is ignored.
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private static String[] parseNamespace(String method) {
        // Splits at the last dot: "a.b.fn" gives "a.b" and "fn", and "fn" gives "" and "fn".
        int pos = method.lastIndexOf('.');
        if (pos < 0) {
            return new String[]{"", method};
        }
        return new String[]{method.substring(0, pos), method.substring(pos + 1)};
    }

    /**
     * Returns {code, data}: code -1 and data "" for an unknown namespace or method, a bad
     * argument, a failing invoke and every asynchronous call, whose real answer goes to the
     * callback; code 0 with the value for a synchronous success.
     */
    private String call(String methodName, String argStr) {
        String[] name = parseNamespace(methodName.trim());
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            ret.put("data", "");
        } catch (JSONException ignored) {
        }
        Object jsb = javaScriptNamespaceInterfaces.get(name[0]);
        if (jsb == null) {
            Log.w(TAG, "Js bridge called, but can't find a corresponding JavascriptObject: " + methodName);
            return ret.toString();
        }
        Object arg = null;
        String callback = null;
        try {
            // data may be any JSON value, so arg is a JSONObject, JSONArray, String, number,
            // Boolean or JSONObject.NULL; without data it stays null.
            JSONObject args = new JSONObject(argStr);
            if (args.has("_dscbstub")) {
                callback = args.getString("_dscbstub");
            }
            if (args.has("data")) {
                arg = args.get("data");
            }
        } catch (JSONException e) {
            Log.w(TAG, "The argument of \"" + methodName + "\" must be a JSON object string");
            return ret.toString();
        }
        Method method = null;
        boolean async = false;
        try {
            // The asynchronous form is tried first, so when both exist under one name it wins;
            // getMethod sees only public methods with exactly these parameter types.
            method = jsb.getClass().getMethod(name[1], Object.class, CompletionHandler.class);
            async = true;
        } catch (Exception e) {
            try {
                method = jsb.getClass().getMethod(name[1], Object.class);
            } catch (Exception ignored) {
            }
        }
        if (method == null || method.getAnnotation(JavascriptInterface.class) == null) {
            Log.w(TAG, "Not found method \"" + methodName + "\" with @JavascriptInterface annotation");
            return ret.toString();
        }
        try {
            if (async) {
                final String cb = callback;
                method.invoke(jsb, arg, (CompletionHandler<Object>) retValue -> {
                    // Without _dscbstub the native method still runs, but its answer is dropped.
                    if (cb == null) {
                        return;
                    }
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("code", 0);
                        // A null retValue removes the key, so the page's callback receives
                        // undefined.
                        answer.put("data", retValue);
                    } catch (JSONException ignored) {
                    }
                    // For example cb({"code":0,"data":5}.data) calls cb(5); deleting the callback
                    // means a second onResult hits an undefined name, which the try swallows.
                    evaluate("try{" + cb + "(" + answer + ".data);delete window." + cb + ";}catch(e){}");
                });
            } else {
                Object value = method.invoke(jsb, arg);
                ret.put("code", 0);
                // A null value removes data, leaving {"code":0}.
                ret.put("data", value);
            }
        } catch (Exception e) {
            // An exception thrown by the native method lands here too and leaves code -1 for a
            // synchronous call.
            Log.e(TAG, "Call failed: " + methodName, e);
        }
        return ret.toString();
    }

    /** The bridge's own calls from the page's dsbridge script. */
    private class InnerJavascriptInterface {
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            // call has already parsed data, so {name, type} arrives as a JSONObject; other data
            // makes the cast fail and call answers code -1.
            JSONObject jsonObject = (JSONObject) args;
            String[] name = parseNamespace(jsonObject.getString("name").trim());
            String type = jsonObject.optString("type", "all").trim();
            Object jsb = javaScriptNamespaceInterfaces.get(name[0]);
            if (jsb == null) {
                return false;
            }
            boolean syn = false;
            boolean asyn = false;
            for (Method method : jsb.getClass().getMethods()) {
                if (!method.getName().equals(name[1]) || method.getAnnotation(JavascriptInterface.class) == null) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 2 && params[1] == CompletionHandler.class) {
                    asyn = true;
                } else if (params.length == 1) {
                    syn = true;
                }
            }
            // Any type other than "all" or "syn" is checked as asynchronous.
            return "all".equals(type) ? (syn || asyn) : "syn".equals(type) ? syn : asyn;
        }

        @JavascriptInterface
        public void returnValue(Object obj) throws JSONException {
            JSONObject jsonObject = (JSONObject) obj;
            int id = jsonObject.getInt("id");
            // complete false keeps the handler for more answers to the same callbackId.
            boolean complete = jsonObject.optBoolean("complete", true);
            Object data = jsonObject.has("data") ? jsonObject.get("data") : null;
            OnReturnValue handler = handlerMap.get(id);
            if (handler != null) {
                // The entry is removed at once while the handler runs later on the main thread, so
                // a repeated final answer finds nothing.
                mainHandler.post(() -> handler.onValue(data));
                if (complete) {
                    handlerMap.remove(id);
                }
            }
        }

        @JavascriptInterface
        public void dsinit(Object obj) {
            mainHandler.post(() -> {
                // Same lock as callHandler; a second dsinit finds null and does nothing.
                synchronized (DWebView.this) {
                    if (pendingCalls != null) {
                        for (String info : pendingCalls) {
                            dispatchJavascriptCall(info);
                        }
                        // Never reset, so later calls go straight to whatever page is loaded.
                        pendingCalls = null;
                    }
                }
            });
        }

        @JavascriptInterface
        public void closePage(Object obj) {
            mainHandler.post(() -> {
                // With a non-Activity context the call does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }
}
