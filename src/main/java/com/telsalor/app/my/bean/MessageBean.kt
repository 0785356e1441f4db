/*
 * Holds one message record, made parcelable by the Parcelize plugin.
 */
package com.telsalor.app.my.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only is_readed can change after creation; created_at defaults to 0.
 */
@Parcelize
data class MessageBean(
    val id:Int?,
    val title:String,
    val content:String,
    val created_at: Long =0,
    val target:String?,
    val type:Int?,
    var is_readed:Int
): Parcelable
