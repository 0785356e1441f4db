/*
 * Parcelable payment data: pay_info, url, expiry and two status codes; only pay_info sets a JSON
 * name and a default.
 */
package com.telsalor.app.order.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayExpendBean(
    @SerializedName("pay_info")
    var pay_info: String = "",
    val url: String,
    val expire_time: String,
    val status: Int,
    val pay_status: Int
) : Parcelable
