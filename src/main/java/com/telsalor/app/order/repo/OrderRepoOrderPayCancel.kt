/*
 * Routes apiService.orderPayCancel through executeRequest; the BaseData payload is untyped and may
 * be null.
 */
package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseData
import okhttp3.RequestBody

suspend fun OrderRepo.orderPayCancel(requestBody: RequestBody): BaseData<Any?> {
    return executeRequest { this.apiService.orderPayCancel(requestBody) }
}
