/*
 * Suspending OrderRepo extension that sends the body to apiService.orderPayCheck through
 * executeRequest, returning an OrderPayCheckBean inside BaseData.
 */
package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.order.bean.OrderPayCheckBean
import okhttp3.RequestBody

suspend fun OrderRepo.orderPayCheck(requestBody: RequestBody): BaseData<OrderPayCheckBean> {
    return executeRequest { this.apiService.orderPayCheck(requestBody) }
}
