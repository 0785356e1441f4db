/*
 * Parcelable record of an app update; @SerializedName maps JSON keys like downloadurl and
 * versioncode onto these property names, so renaming a property leaves Gson parsing unchanged.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateBean(
    @SerializedName("content")
    val updateLog: String,
    @SerializedName("downloadurl")
    val apkUrl: String,
    @SerializedName("enforce")
    val forceUpdate: Int,
    @SerializedName("version")
    val newVersion: String,
    @SerializedName("versioncode")
    val newVersionCode: String,
) : Parcelable
