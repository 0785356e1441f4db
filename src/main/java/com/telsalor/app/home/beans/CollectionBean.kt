package com.telsalor.app.home.beans

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telsalor.app.my.bean.AuthorBean
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CollectionBean(
    val id: String? = null,//商品id
    val name: String? = null,//商品名称
    val merchant_id: Long = 0,
    val sale_time: Long = 0,
    val category_id: Long = 0,
    val stock: Long = 0,
    val cover: GoodImagaBean? = null,//封面
    val sale_price:String? = null,//售卖价格
    val author_id: String? = null,//作者ID
    val sale_status: Int = 0,
    val image: GoodImagaBean? = null,
    val author: AuthorBean? = null,//作者信息
    val merchant: MerchantBean? = null,
    val banner: List<GoodImagaBean>? = null,
    val desc: String? = "",

    val tags: List<String>? = null,
    @SerializedName("subscribe")
    var subscribe_state: Int = 0,
    @SerializedName("status")
    val good_status: Int = 1,//作品状态

    val discount_price: String? = null,//优惠价格

    val left_stock: Long = 0L,
    val good_sort: Int = 0,
    val create_time: String? = null,
    val update_time: String? = null,
    val order_type: Int = 0,

    var startCountDown: Long? = null,

    val good_author: String? = null,
    val good_publisher: String? = null,
    val good_author_avatar: String? = null,
    val isbuy: Int = 0,
    val endsale_time: String? = null,
) : Parcelable {
    companion object {
        /**
         * Exposes TAG as a static field to Java callers.
         */
        @JvmField
        val TAG = CollectionBean::class.java.simpleName
    }

    /**
     * Recomputed on every read with no backing field, so it is never parcelled and Gson skips it.
     */
    val countdown: Long
        //距开售的剩余秒数，sale_status 不为 0 时直接给 0
        get() {
            return if (sale_status == 0) {
                // sale_time is in epoch seconds, so the clock is divided down to seconds. For
                // example, sale_time 1000 at 940 s gives 60. It goes negative once the time passes
                // while sale_status is still 0.
                // Measured from startCountDown once a count-down has started, since its readers
                // subtract the time elapsed since then themselves.
                sale_time - (startCountDown ?: System.currentTimeMillis()) / 1000
            } else {
                0
            }
        }
}
