/*
 * Sends its stored body to collectionGiveAwayVeriCode through the repository's apiService when
 * invoked.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import okhttp3.RequestBody

class DetailsRepoCollectionGiveAwayVeriCode(
    private val repo: DetailsRepo,
    private val body: RequestBody
) {

    /**
     * The untyped BaseData<Any> result leaves callers to check only the wrapper.
     */
    suspend operator fun invoke(): BaseData<Any> =
        repo.apiService.collectionGiveAwayVeriCode(body)

}
