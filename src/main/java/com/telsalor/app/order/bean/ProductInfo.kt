/*
 * Parcelable product record; every field is optional, and stock defaults to 1.
 */
package com.telsalor.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductInfo(
    val id:String? = null,
    val name:String? = null,
    val cover:String? = null,
    val stock:Int = 1,
) :Parcelable
