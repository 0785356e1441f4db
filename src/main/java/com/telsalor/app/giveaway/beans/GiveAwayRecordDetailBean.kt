/*
 * Parcelable record of one give-away transfer between user and other, whose accessors choose which
 * party counts as transferor or donee from the event value and return "" when that party or its
 * field is null.
 */
package com.telsalor.app.giveaway.beans

import android.os.Parcelable
import com.telsalor.app.details.beans.TraderBean
import kotlinx.android.parcel.Parcelize

/**
 * Detail of a give-away transfer record.
 */
@Parcelize
data class GiveAwayRecordDetailBean(
    val id: String?,
    val url: String?,
    val pname: String?,
    val name: String?,
    val event: String?, // "in" or "out", seen from [user]
    val user: TraderBean?,
    val other: TraderBean?,
    val txid: String?,
    val created_at: Long,
    val contract_address: String?,
) : Parcelable {
    /**
     * With event "out" the transferor is user; any other event, null included, picks other, so a
     * null user or block_address yields "".
     */
    fun getTransferorAddress() = if (event == "out") user?.block_address
        ?: "" else other?.block_address
        ?: ""

    fun getTransferorNickName() = if (event == "out") user?.nickname
        ?: "" else other?.nickname
        ?: ""

    /**
     * Mirrors the transferor rule: only event "in" makes user the donee, so an "out" record gives
     * user as transferor and other as donee.
     */
    fun getDoneeAddress() = if (event == "in") user?.block_address
        ?: "" else other?.block_address
        ?: ""

    fun getDoneeNickName() = if (event == "in") user?.nickname
        ?: "" else other?.nickname
        ?: ""
}
