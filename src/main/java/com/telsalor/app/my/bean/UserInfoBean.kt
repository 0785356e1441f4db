/*
 * Holds a user's profile and account fields in one parcelable data class.
 */
package com.telsalor.app.my.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * auth_status, parent_id, nickname and intro can change after creation; only intro may be omitted
 * when constructing.
 */
@Parcelize
data class UserInfoBean(
    val app_id: String,
    val phone: String,
    val register_time: Long,
    val dhid: String,
    val avatar: String,
    val id: Int,
    val is_delete: Int,
    var auth_status: Int,
    val realName: String,
    val idcard: String,
    var parent_id: Int,
    val gender: Int,
    var nickname: String,
    val invite: String,
    val update_time: String,
    val block_address: String,
    val user_address_simple: String,
    val status: Int,
    var intro:String =""
):Parcelable
