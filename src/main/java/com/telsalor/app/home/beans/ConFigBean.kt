/*
 * Parcelable holder for seven string settings.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * SerializedName makes Gson map the JSON keys qq_group_qr and qq_group_key onto the two camelCase
 * properties.
 */
@Parcelize
data class ConFigBean(
    val localAddr: String,

    val name: String,

    val logo: String,
    val qq: String,
    val gzh: String,
    @SerializedName("qq_group_qr")
    val qqGroupQr: String,
    @SerializedName("qq_group_key")
    val qqGroupKey: String
) : Parcelable
