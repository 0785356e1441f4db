// Stand-in for the Umeng SDK's UMConfigure (the SDK fails JVM verification under Robolectric).
// A JVM has no device advertising id: the listener gets an empty OAID, at once.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
