/*
 * A Parcelable notice record: nickname, a numeric time defaulting to 0, and timeStr.
 */
package com.telsalor.app.widget.flip.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NoticeBean(
    val nickname:String,
    val time: Long = 0,
    val timeStr:String
) :Parcelable
