package com.telsalor.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 收入详情
 */
@Parcelize
data class CollectionInfo(
    val id: String = "",
    val txid: String = "",
    val created_at: Long = 0,
    val hash: String
) : Parcelable
