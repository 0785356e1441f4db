/*
 * Suspending OrderRepo extension that runs apiService.payOrder through executeRequest with the
 * body and returns PaymentInfo wrapped in BaseData.
 */
package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.order.bean.PaymentInfo
import okhttp3.RequestBody

suspend fun OrderRepo.payOrder(requestBody: RequestBody): BaseData<PaymentInfo> {
    return executeRequest { this.apiService.payOrder(requestBody) }
}
