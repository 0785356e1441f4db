package com.telsalor.app.order.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * @Description 查询支付情况的返回数据
 */
@Parcelize
data class OrderPayCheckBean(
    @SerializedName("order_sn") var orderNo: String = "",
    var payStatus: Int = -1,
    val status: Int,
    val remark: String
) : Parcelable
