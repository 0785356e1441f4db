package com.telsalor.app.login.viewmodel

import repo.LoginRepo
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.login.bean.LoginBean
import com.telsalor.app.util.encodeBase64
import auth.AuthState
import auth.AuthStateHolder

class LoginViewModel(application: Application) : BaseViewModel(application) {

    private val _text = MutableLiveData<String>()
    val text: LiveData<String> = _text

    init {
        _text.value = "This is mine Fragment"
    }


    /**
     * Holds the raw response; the payload type is not used.
     */
    val sendVeriCode = MutableLiveData<BaseData<Any>>()

    val loginBean = MutableLiveData<BaseData<LoginBean>>()

    /**
     * 登录
     */
    fun login(mobile: String, code: String, appId: String = "1001", dhId: String) {
        launchRequest(
            result = loginBean,
            success = {
                val authStateVal = AuthStateHolder.state.value ?: AuthState()
                authStateVal.userId = it?.user?.id?.takeIf { id -> id > 0 }?.toString()
                authStateVal.token = it?.token
                authStateVal.isAuthenticated = it?.user?.auth_status == 1
                AuthStateHolder.state.postValue(authStateVal)
            },
        ) {
            jsonRequest()
                .p("phone", encodeBase64(mobile))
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
            result = sendVeriCode,
        ) {
            jsonRequest()
                .p("phone", encodeBase64(mobile))
                .body()
                .let { body ->
                    LoginRepo().sendVerificationCode(body)
                }
        }
    }
}
