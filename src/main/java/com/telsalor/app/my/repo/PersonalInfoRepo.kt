/*
 * Submits a name change by passing the caller's RequestBody unchanged to ApiService.modifyName
 * inside executeRequest, then returning the resulting BaseData with an Any payload.
 */
package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import okhttp3.RequestBody

class PersonalInfoRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {
    suspend fun modifyName(requestBody: RequestBody): BaseData<Any> {
        return executeRequest { apiService.modifyName(requestBody) }
    }
}
