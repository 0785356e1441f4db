// Stand-in for the Umeng SDK's OAID callback (the SDK fails JVM verification under Robolectric).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
