/*
 * Holds one order's details parsed from JSON, where Gson's SerializedName maps server keys such as
 * order_sn, order_fee and remark onto differently named properties. Parcelize lets the object be
 * passed between Android components. A computed orderStatus combines the order status with the pay
 * status for callers.
 */
package com.telsalor.app.order.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telsalor.app.details.beans.TraderBean
import com.telsalor.app.my.bean.AuthorBean
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so all of them are
 * written to the parcel, including the nested product, author, trader, collection and payment
 * objects.
 */
@Parcelize
data class OrderDetailBean(
        var id : Int? = -1,
        @SerializedName("order_sn")
        var orderNo : String = "",
        @SerializedName("title")
        var goodName : String? = "",
        var status: Int = 0, // 订单状态
        @SerializedName("created_at")
        var createdTime: Long = 0L, // 下单时间
        val product_id: String,
        val product: ProductInfo?,
        val author: AuthorBean?,

        @SerializedName("order_fee")
        var totalPrice: String? = "", // 订单金额
        @SerializedName("amount")
        var goodNum : String? = "", // 份数
        @SerializedName("pay_type")
        val payType: String = "alipay",
        @SerializedName("pay_time")
        var payTime: Long = 0L, // 支付时间
        @SerializedName("expire_time")
        val paytimeExpire: Long = 0L,
        @SerializedName("payment_id")
        var paymentId: Int = 0,
        var transaction_id: String = "",
        @SerializedName("pay_status")
        var payStatus: Int = -1, // 支付状态
        @SerializedName("cancel_time")
        val cancelTime: Long = 0L, // 过期销毁时间和取消时间
        val updated_at: Long = 0L,
        var owner: TraderBean? = null, // 档口卖家信息
        val transfer: TraderBean?,
        val collection: CollectionInfo?,
        var payment: PaymentInfo?,
        @SerializedName("remark")
        var cancelReason :String? = null,
        @SerializedName("payinfo")
        var payinfo : String? = ""
) : Parcelable {
        // -1 when both the order status and the pay status are 0
        val orderStatus : Int
                get() {
                        // For example, status 0 with payStatus 1 gives 0, while status 2 returns 2
                        // whatever payStatus holds.
                        return if (status == 0 && payStatus == 0) -1 else status
                }
}
