/*
 * Parcelable wrapper for one nullable key, null unless a value is passed.
 */
package com.telsalor.app.library.webview.router.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QQGroupBean(
    var key: String? = null
) : Parcelable
