package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.http.api.ApiService
import okhttp3.RequestBody

/**
 * Forwards the body to ApiService.modifyName; no validation happens here.
 */
class PersonalInfoRepo(private val apiService: ApiService) {
    suspend fun modifyName(requestBody: RequestBody): BaseData<Any> {
        return apiService.modifyName(requestBody)
    }
}
