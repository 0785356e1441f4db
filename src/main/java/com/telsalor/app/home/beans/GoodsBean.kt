/*
 * Parcelable bean carrying a single good_code string.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GoodsBean(
    val good_code: String
) : Parcelable
