package com.telsalor.app.my.observers

import androidx.lifecycle.Observer
import app.login.AuthStateHolder
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.State
import com.telsalor.app.my.ui.activity.SettingActivity
import com.telsalor.app.util.ActivityStackManager
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.clearUserSession
import com.telsalor.app.util.postRefreshCollection

/**
 * Settings observer; kind 0 gets the cancel-account result, kind 1 the log-out result. Either
 * success ends the session and returns to login; a failure shows the server's message.
 */
class SettingObserver(private val activity: SettingActivity, private val kind: Int) : Observer<BaseData<Any>> {

    override fun onChanged(data: BaseData<Any>) {
        // The session stays as it is on failure.
        if (data.state != State.Success) {
            ToastUtils.show(data.msg)
            return
        }
        // The screen change runs last, after login state and session are cleared.
        AuthStateHolder.clearLoginState()
        // Marks the collection list for refreshing with 1.
        postRefreshCollection(1)
        clearUserSession()
        ActivityStackManager.logoutAndGoToLogin(activity)
    }
}
