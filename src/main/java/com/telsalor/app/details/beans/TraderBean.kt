/*
 * Carries a trader's id plus nullable nickname, block_address and avatar.
 */
package com.telsalor.app.details.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable read and write code from these four constructor properties.
 */
@Parcelize
data class TraderBean(
    val id: Int,
    val nickname: String?,
    val block_address: String?,
            val avatar: String?
) : Parcelable {}
