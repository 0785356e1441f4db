/*
 * Sends real-name verification and invite codes to RealNameRepo. Each request builds a JSON body
 * and runs through the base class's launchRequest, which receives the matching LiveData for
 * observers. A successful verification also marks the shared AuthState as authenticated.
 */
package com.telsalor.app.my.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.my.repo.RealNameRepo
import app.login.AuthState
import app.login.AuthStateHolder

class RealNameAuthViewModel(application: Application) : BaseViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is RealNameAuth "
    }
    val text: LiveData<String> = _text

    val verifyName = MutableLiveData<BaseData<Any>>()
    fun verifyRealName(idCard: String, name: String) {
        // On success this reuses the current AuthState, or a new one if none is held, and sets
        // isAuth. It is sent with postValue, which is allowed from any thread, so login observers
        // see the change.
        launchRequest(liveData = verifyName, success = { _: Any? ->
            val state = AuthStateHolder.getInstance().value ?: AuthState()
            state.isAuth = true
            AuthStateHolder.getInstance().postValue(state)   // 通知登录状态变化
        }) {
            val body = jsonRequest()
                .p("idcard", idCard)
                .p("name", name)
                .body()
            RealNameRepo().verifyRealName(body)
        }
    }

    val inviteCode = MutableLiveData<BaseData<Any>>()
    fun invite(invite_code: String) {
        launchRequest(liveData = inviteCode) {
            val body = jsonRequest()
                .p("invite", invite_code)
                .body()
            RealNameRepo().invite(body)
        }
    }

}
