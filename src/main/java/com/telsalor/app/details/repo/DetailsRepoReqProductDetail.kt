/*
 * Fetches a product detail by handing its stored body to reqProductDetail on the repository's
 * apiService.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.CollectionBean
import okhttp3.RequestBody

class DetailsRepoReqProductDetail(
    private val repo: DetailsRepo,
    private val requestBody: RequestBody
) {

    /**
     * Each invoke reuses the same body and yields a CollectionBean wrapped in BaseData.
     */
    suspend operator fun invoke(): BaseData<CollectionBean> =
        repo.apiService.reqProductDetail(requestBody)

}
