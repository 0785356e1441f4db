/*
 * Parcelable tab record with name, id, icon and description.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * selected is the only var and defaults to false.
 */
@Parcelize
data class GoodsTabBean(
    val name: String,
    val id: Int,
    val icon: String,
    val desc: String,
    var selected: Boolean = false
) : Parcelable {
    companion object {
        /**
         * JvmField exposes TAG to Java as a static field instead of a getter.
         */
        @JvmField
        val TAG: String = "GoodsTabBean"
    }
}
