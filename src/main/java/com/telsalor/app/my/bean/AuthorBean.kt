/*
 * Parcelable author record with a required id and nullable text fields.
 */
package com.telsalor.app.my.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthorBean(
    val id: Int,
    val name: String?,
    val nickname: String?,
    val avatar: String?
): Parcelable
