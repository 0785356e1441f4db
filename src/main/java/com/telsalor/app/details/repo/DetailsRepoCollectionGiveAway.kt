/*
 * Sends a request body, fixed at construction, to collectionGiveAway on the repository's
 * apiService from a suspend invoke.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import okhttp3.RequestBody

class DetailsRepoCollectionGiveAway(
    private val repo: DetailsRepo,
    private val body: RequestBody
) {

    /**
     * The result is typed BaseData<Any>, so callers get no typed payload.
     */
    suspend operator fun invoke(): BaseData<Any> =
        repo.apiService.collectionGiveAway(body)

}
