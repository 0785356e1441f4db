/*
 * Posts a fixed request body through the repository's apiService createOrder call from a suspend
 * invoke.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.order.bean.OrderPayCheckBean
import okhttp3.RequestBody

class DetailsRepoCreateOrder(
    private val repo: DetailsRepo,
    private val requestBody: RequestBody
) {

    /**
     * The returned OrderPayCheckBean sits inside the BaseData wrapper that the service returns.
     */
    suspend operator fun invoke(): BaseData<OrderPayCheckBean> =
        repo.apiService.createOrder(requestBody)

}
