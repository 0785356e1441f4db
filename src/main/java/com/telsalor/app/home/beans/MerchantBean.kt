/*
 * Parcelable record of a merchant's id, name and logo, passable between Android components.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MerchantBean(
    val id: Int,
    val name: String,
    val logo: String,
) : Parcelable
