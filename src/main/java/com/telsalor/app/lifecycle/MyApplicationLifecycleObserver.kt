package com.telsalor.app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

// 监听APP进入前后台
class MyApplicationLifecycleObserver : LifecycleObserver {

    // 监听应用进入前台
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
    }

    // 监听应用进入后台
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
    }

}
