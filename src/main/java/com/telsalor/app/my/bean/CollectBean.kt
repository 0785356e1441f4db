package com.telsalor.app.my.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One collection the user owns; passed to the details pages in a Bundle under TAG.
 * created_at holds seconds; type 0 has no certificate.
 */
@Parcelize
data class CollectBean(
    val id: String? = null,
    val pname: String? = null,
    val name: String? = null,
    val url: String? = null,
    val author_name: String? = null,
    val contract_address: String? = null,
    val created_at: Long? = null,
    val type: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val TAG = CollectBean::class.java.simpleName
    }
}
