/*
 * Starts account deletion and logout through SettingRepo. Each call runs in the base class's
 * launchRequest and gets its own LiveData that the screen observes.
 */
package com.telsalor.app.my.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.my.repo.SettingRepo

class SettingViewModel(application: Application) : BaseViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is Setting "
    }
    val text: LiveData<String> = _text

    /**
     * 注销用户
     */
    val logOut = MutableLiveData<BaseData<Any>>()
    /**
     * This method reports through logOut, while logout reports through exit, so observers must
     * follow that pairing and not the names.
     */
    fun delUser() {
        launchRequest(liveData = logOut) {
            SettingRepo().delUser()
        }
    }

    /**
     * 退出登录
     */
    val exit = MutableLiveData<BaseData<Any>>()
    fun logout() {
        launchRequest(liveData = exit) {
            SettingRepo().logOut()
        }
    }
}
