/*
 * Parcelable category record holding an id, name and icon string.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryBean(
    val id: Int,
    val name: String,
    val icon: String,
) : Parcelable
