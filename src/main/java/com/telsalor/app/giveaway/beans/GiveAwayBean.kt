/*
 * Parcelable record of one giveaway, read by both adapters. @Parcelize generates the parcel code,
 * and every field has a default, so any subset may be given.
 */
package com.telsalor.app.giveaway.beans

import android.os.Parcelable
import com.telsalor.app.my.bean.AuthorBean
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GiveAwayBean(
    val id: Long = 0,
    val fromid: Long = 0,
    val toid: Long = 0,
    val url: String = "",
    val author_name: String? = null,
    val name: String? = null,
    val created_at: Long = 0,
    val status: Int = 0,
    val pname: String? = null,
    val hash: String? = null,
    val other:AuthorBean? = null
) : Parcelable {

    companion object
}
