/*
 * Parcelable image size and url record.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * With defaults on every property, width and height start at 0 and url at null.
 */
@Parcelize
data class GoodImagaBean(
    val width: Int = 0,
    val height: Int = 0,
    val url: String? = null
):Parcelable
