/*
 * Runs the login screen's two network calls, sending a verification code and logging in, through
 * the base class's launchRequest. Each call is given the LiveData it fills, and a successful login
 * also updates the shared AuthStateHolder.
 */
package com.telsalor.app.login.viewmodel

import com.telsalor.app.login.repo.LoginRepo
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.login.bean.LoginBean
import com.telsalor.app.util.encodeBase64
import app.login.AuthState
import app.login.AuthStateHolder

class LoginViewModel(application: Application) : BaseViewModel(application) {

    private val _text = MutableLiveData<String>()
    val text: LiveData<String> = _text

    init {
        // Fixed placeholder text; nothing here changes it later.
        _text.value = "This is mine Fragment"
    }


    val sendVeriCode = MutableLiveData<BaseData<Any>>()

    val loginBean = MutableLiveData<BaseData<LoginBean>>()

    /**
     * 登录
     */
    fun login(mobile: String, code: String, appId: String = "1001", dhId: String) {
        // On success the current shared AuthState is reused, or a new one is made if there is
        // none. userId stays null unless the returned id is positive (0 gives null), and isAuth is
        // true only when auth_status is 1. The state is posted, so observers see it later.
        launchRequest(
            liveData = loginBean,
            success = {
                val authStateVal = AuthStateHolder.getInstance().value ?: AuthState()
                authStateVal.userId = it?.user?.id?.takeIf { id -> id > 0 }?.toString()
                authStateVal.token = it?.token
                authStateVal.isAuth = it?.user?.auth_status == 1
                AuthStateHolder.getInstance().postValue(authStateVal)
            },
        ) {
            // Only the phone number is Base64-encoded; the code and ids are sent as given.
            jsonRequest()
                .p("phone", mobile.encodeBase64())
                .p("code", code)
                .p("appid", appId)
                .p("dhid", dhId)
                .body()
                .let { body ->
                    LoginRepo().login(body)
                }
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerificationCode(mobile: String) {
        launchRequest(
            liveData = sendVeriCode,
        ) {
            jsonRequest()
                .p("phone", mobile.encodeBase64())
                .body()
                .let { body ->
                    LoginRepo().sendVerificationCode(body)
                }
        }
    }
}
