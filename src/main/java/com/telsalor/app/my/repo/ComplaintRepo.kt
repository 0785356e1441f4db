/*
 * Sends a complaint body unchanged to ApiService.complaint through BaseRepository's executeRequest
 * and returns the resulting BaseData with an Any payload.
 */
package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import okhttp3.RequestBody

class ComplaintRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun complaint(requestBody: RequestBody): BaseData<Any> {
        return executeRequest { apiService.complaint(requestBody) }
    }
}
