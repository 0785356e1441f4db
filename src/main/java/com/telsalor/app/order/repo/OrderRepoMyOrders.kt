/*
 * Suspending OrderRepo extension: executeRequest runs apiService.myOrders with the body, returning
 * an OrderDetailListBean wrapped in BaseData.
 */
package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.order.bean.OrderDetailListBean
import okhttp3.RequestBody

suspend fun OrderRepo.myOrders(requestBody: RequestBody): BaseData<OrderDetailListBean> {
    return executeRequest { this.apiService.myOrders(requestBody) }
}
