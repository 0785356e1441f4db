/*
 * Parcelable record for one home banner, passed between Android components; every field has a
 * default, so it can be built without arguments.
 */
package com.telsalor.app.home.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeBannerBean(
    val id: String = "",
    val title: String = "home",
    val type: String = "",
    val sub_title: String = "",
    val cover: String = "",
    // 事件链接
    val event_link: String = "",
    val event_type: String = "",
    val event_name: String = "",
) : Parcelable {
    companion object
}
