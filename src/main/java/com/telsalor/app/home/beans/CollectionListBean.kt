/*
 * Parcelable wrapper pairing an integer total with a list of CollectionBean entries.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CollectionListBean(
    val total: Int,
    val list: List<CollectionBean>
) : Parcelable
