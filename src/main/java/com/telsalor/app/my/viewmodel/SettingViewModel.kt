package com.telsalor.app.my.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import repo.SettingRepo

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
     * Deletes the account; the result is posted to logOut, not exit.
     */
    fun delUser() {
        launchRequest(varName = logOut) {
            SettingRepo().delUser()
        }
    }

    /**
     * 退出登录
     */
    val exit = MutableLiveData<BaseData<Any>>()
    /**
     * Signs out the current session; the result is posted to exit, not logOut.
     */
    fun logout() {
        launchRequest(varName = exit) {
            SettingRepo().logOut()
        }
    }
}
