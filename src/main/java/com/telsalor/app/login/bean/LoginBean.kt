/*
 * Parcelable login result holding a required token type, token and refresh token, plus a
 * reassignable user.
 */
package com.telsalor.app.login.bean

import android.os.Parcelable
import com.telsalor.app.my.bean.UserInfoBean
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginBean(
    val token_type: String,
    val token: String,
    val refresh_token: String,
    var user: UserInfoBean,
) : Parcelable
