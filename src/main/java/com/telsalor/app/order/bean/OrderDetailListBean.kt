package com.telsalor.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @Description 订单详情
 */
@Parcelize
data class OrderDetailListBean(val total: Int, val list: MutableList<OrderDetailBean>) :
    Parcelable
