/*
 * Runs once per process in onCreate; each step prepares something that screens, storage,
 * networking or the router read later.
 */
package com.telsalor.app.app

import android.app.Application
import activitystack.ActivityStack
import androidx.lifecycle.ProcessLifecycleOwner
import app.router.IntentLauncher
import app.router.RouterActionHandler
import app.startup.NetworkStatusObserver
import app.startup.OaidListener
import app.startup.QbPreInitCallback
import appcontext.ContextProvider
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.lifecycle.MyApplicationLifecycleObserver
import com.telsalor.app.util.MmkvStorage
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import network.NetworkStatus

/** The application: sets up what every screen reads before the first one starts. */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, because ContextProvider.get reads a lateinit field that throws until init has
        // run.
        ContextProvider.init(this)
        MMKV.initialize(this)
        // MMKV must be initialised before defaultMMKV is read.
        MmkvStorage.inst = MmkvStorage.create(MMKV.defaultMMKV())
        RetrofitUtil.initRetrofit()
        registerActivityLifecycleCallbacks(ActivityStack.getInstance())
        ProcessLifecycleOwner.get().lifecycle.addObserver(MyApplicationLifecycleObserver())
        QbSdk.initX5Environment(this, QbPreInitCallback(this))
        UMConfigure.getOaid(this, OaidListener(this))
        NetworkStatus.getInstance().start(this)
        // observeForever has no lifecycle owner, so this observer stays registered for the life of
        // the process.
        NetworkStatus.getInstance().observeForever(NetworkStatusObserver(this))
        IntentLauncher.interceptor = RouterActionHandler()
    }
}
