/*
 * A parcelable payment option; subPayList nests options of the same type, and selected can be
 * changed in place.
 */
package com.telsalor.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderPaymentBean(
    val value: Int,
    val label: String,
    val type: String,
    var selected: Boolean,
    val subPayList: MutableList<OrderPaymentBean>
) : Parcelable
