/*
 * Offers two separate calls, invite and verifyRealName, and each one passes the caller's
 * RequestBody to the ApiService method of the same name through executeRequest.
 */
package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import okhttp3.RequestBody

class RealNameRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {

    suspend fun invite(requestBody: RequestBody): BaseData<Any> {
        return executeRequest { apiService.invite(requestBody) }
    }

    /**
     * The Any payload type leaves any data in the reply untyped.
     */
    suspend fun verifyRealName(requestBody: RequestBody): BaseData<Any> {
        return executeRequest { apiService.verifyRealName(requestBody) }
    }
}
