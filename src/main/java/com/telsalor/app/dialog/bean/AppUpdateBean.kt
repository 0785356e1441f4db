/*
 * Parcelable data holding state, apkUrl and an orderId that defaults to -1.
 */
package com.telsalor.app.dialog.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppUpdateBean(
    var orderId: Int=-1,
    var state: Int,
    var apkUrl: String
):Parcelable{

}
