package com.telsalor.app.library.webview.router.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The page that an "entranceH5Web" link opens in the app's web view.
 */
@Parcelize
data class H5Bean(
    var h5Url: String? = null
) : Parcelable
