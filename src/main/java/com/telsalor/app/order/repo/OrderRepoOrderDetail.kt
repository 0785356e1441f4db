/*
 * Suspending OrderRepo extension that routes apiService.orderDetail through executeRequest and
 * returns BaseData holding an OrderDetailBean.
 */
package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.order.bean.OrderDetailBean
import okhttp3.RequestBody

suspend fun OrderRepo.orderDetail(requestBody: RequestBody): BaseData<OrderDetailBean> {
    return executeRequest { this.apiService.orderDetail(requestBody) }
}
