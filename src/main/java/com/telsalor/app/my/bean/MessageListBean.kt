/*
 * Groups MessageBean items with total and unread counts into one parcelable value.
 */
package com.telsalor.app.my.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class MessageListBean (
    val total:Int?,
    val noread_total:Int?,
    val list:List<MessageBean>
) : Parcelable
