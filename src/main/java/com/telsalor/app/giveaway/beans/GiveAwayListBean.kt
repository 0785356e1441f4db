/*
 * Parcelable pair of a total count and a list of GiveAwayBean records.
 */
package com.telsalor.app.giveaway.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GiveAwayListBean(
    val total: Int,
    val list:List<GiveAwayBean>
): Parcelable
