/*
 * Requests a collection detail by passing its stored body to reqCollectionDetail on the
 * repository's apiService.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.my.bean.CollectBean
import okhttp3.RequestBody

class DetailsRepoReqCollectionDetail(
    private val repo: DetailsRepo,
    private val requestBody: RequestBody
) {

    /**
     * The result comes back as a CollectBean wrapped in BaseData.
     */
    suspend operator fun invoke(): BaseData<CollectBean> =
        repo.apiService.reqCollectionDetail(requestBody)

}
