/*
 * Read-only parcelable payment record: id, name, url, expiry time and two status codes.
 */
package com.telsalor.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentInfo(
    val id: Int,
    val name: String,
    val url: String,
    val expire_time: String,
    val status: Int,
    val pay_status: Int
) : Parcelable
