/*
 * Parcelable holder of a home tab page index, defaulting to 0.
 */
package com.telsalor.app.library.webview.router.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeTabIndexBean(
    var pageIndex: Int = 0
) : Parcelable
