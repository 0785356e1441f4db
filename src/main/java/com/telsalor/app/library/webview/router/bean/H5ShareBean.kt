/*
 * Parcelable share data: numeric type defaulting to 0, optional image and content, and a non-null
 * title.
 */
package com.telsalor.app.library.webview.router.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class H5ShareBean(
    val shareType: Int = 0,
    var image: String? = null,
    var content: String? = null,
    var title: String = ""
) : Parcelable
