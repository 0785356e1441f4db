/*
 * Reads and writes the user session in the shared MMKV store: token, user id, and JSON user,
 * config and update records, plus a gate that checks an AuthState before protected actions. The
 * getters parse stored JSON with JsonUtils and return null when the stored text is "null" or does
 * not parse to the expected type. saveUserInfo and clearUserSession write the same keys the
 * getters read. checkLoginAndAuth does not read the store; it uses the given AuthState or the one
 * held by AuthStateHolder.
 */
@file:JvmName("UserSessionKt")

package com.telsalor.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.login.AuthState
import app.login.AuthStateHolder
import com.telsalor.app.R
import com.telsalor.app.home.beans.ConFigBean
import com.telsalor.app.home.beans.UpdateBean
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.bean.UserInfoBean
import com.telsalor.app.my.ui.activity.RealNameAuthActivity

/**
 * 获取令牌
 */
fun getToken(): String? = MmkvStorage.getInstance().getString("KEY_TOKEN")

/**
 * 获取用户id
 */
fun getUserId(): String? = MmkvStorage.getInstance().getString("KEY_USERID")

/**
 * 获取缓存中用户信息
 */
fun getUserInfo(): UserInfoBean? {
    val data = MmkvStorage.getInstance().getString("KEY_USERINFO")
    // The literal text "null" is treated as no user; any other text, including an empty string, is
    // handed to JsonUtils.
    if (data != "null") {
        val infoBean = JsonUtils.fromJson(data, UserInfoBean::class.java)
        if (infoBean is UserInfoBean) {
            return infoBean
        }
    }
    return null
}

/**
 * 获取缓存中配置信息
 */
fun getContactConfig(): ConFigBean? {
    val data = MmkvStorage.getInstance().getString("KEY_CONTACT")
    if (data != "null") {
        val configBean = JsonUtils.fromJson(data, ConFigBean::class.java)
        if (configBean is ConFigBean) {
            return configBean
        }
    }
    return null
}

/**
 * 获取缓存中更新信息
 */
fun getUpdateInfo(): UpdateBean? {
    val data = MmkvStorage.getInstance().getString("KEY_UPDATE")
    if (data != "null") {
        val updateBean = JsonUtils.fromJson(data, UpdateBean::class.java)
        if (updateBean is UpdateBean) {
            return updateBean
        }
    }
    return null
}

/**
 * Returns 0 when no user is cached; otherwise the cached user's auth_status.
 */
fun getAuthStatus(): Int{
    if (getUserInfo() == null){
        return 0
    }else{
        // Reads and parses the cache a second time.
        getUserInfo()?.let {
            return it.auth_status
        }
    }
    return 0
}

/**
 * 保存用户信息到缓存
 */
fun saveUserInfo(userInfo: UserInfoBean?) {
    // The user is stored as JSON text, so getUserInfo reads it back under the same key.
    val data = JsonUtils.toJson(userInfo)
    MmkvStorage.getInstance().putString("KEY_USERINFO", data)
}

/**
 * 清除会话
 */
fun clearUserSession() {
    // Token, type, user id and phone become empty strings, and the user record is overwritten with
    // the JSON of null.
    MmkvStorage.getInstance().run{
        putString("KEY_TOKEN", "")
        putString("KEY_TOKEN_TYPE", "")
        putString("KEY_USERID", "")
        putString("KEY_PHONE", "")
        saveUserInfo(null)
    }
}

/**
 * Returns true only when the user is logged in and either checkRealName is false or real-name
 * status is set. Otherwise it returns false and either opens the screen for the missing step (when
 * navigate is true) or shows a toast. Example: logged in, not verified and checkRealName false
 * gives true with no navigation.
 */
fun checkLoginAndAuth(context: Context?, authState: AuthState? = null, navigate: Boolean = false, checkRealName: Boolean = true): Boolean {
    val state = authState ?: AuthStateHolder.getInstance().value
    // A null state counts as not logged in and not verified.
    val isLoggedIn = state?.isValid() ?: false
    val isRealNameVerified = state?.isAuth ?: false

    // Login is checked first, so a logged-out user is sent to login even when also unverified.
    if (!isLoggedIn || (checkRealName && !isRealNameVerified)) {
        if (!isLoggedIn) {
            if (navigate) {
                // With a null context, navigation is skipped silently but the result is still
                // false.
                if (context != null) {
                    val intent = Intent(context, LoginActivity::class.java)
                    if (context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
            } else {
                ToastUtils.show(context, R.string.content_login_first)
            }
            return false
        }

        // Reached only for a logged-in user who fails the real-name check.
        if (checkRealName) {
            if (navigate) {
                if (context != null) {
                    val intent = Intent(context, RealNameAuthActivity::class.java)
                    if (context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
            } else {
                ToastUtils.show(context, R.string.content_name_auth_first)
            }
            return false
        }
    }
    return true
}
