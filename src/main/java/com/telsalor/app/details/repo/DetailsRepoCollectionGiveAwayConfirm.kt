/*
 * Passes its stored body to collectionGiveAwayConfirm on the repository's apiService and returns
 * the BaseData<TraderBean> it yields.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.details.beans.TraderBean
import okhttp3.RequestBody

class DetailsRepoCollectionGiveAwayConfirm(
    private val repo: DetailsRepo,
    private val body: RequestBody
) {

    /**
     * Because the body never changes, each invoke repeats the same confirmation request.
     */
    suspend operator fun invoke(): BaseData<TraderBean> =
        repo.apiService.collectionGiveAwayConfirm(body)

}
