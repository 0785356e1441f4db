/*
 * Suspending OrderRepo extension that runs apiService.fetchOrderPayList through executeRequest,
 * returning a BaseData-wrapped OrderPaymentBean list.
 */
package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.order.bean.OrderPaymentBean
import okhttp3.RequestBody

suspend fun OrderRepo.fetchOrderPayList(requestBody: RequestBody): BaseData<List<OrderPaymentBean>> {
    return executeRequest { this.apiService.fetchOrderPayList(requestBody) }
}
