/*
 * Forwards login and verification-code requests to the matching ApiService calls, each wrapped by
 * the inherited executeRequest. The caller builds the request body. The service comes from
 * RetrofitUtil by default but can be passed in instead.
 */
package com.telsalor.app.login.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import com.telsalor.app.login.bean.LoginBean
import okhttp3.RequestBody

class LoginRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {
    suspend fun login(requestBody: RequestBody): BaseData<LoginBean> {
        return executeRequest { apiService.login(requestBody) }
    }

    suspend fun sendVerificationCode(requestBody: RequestBody): BaseData<Any>{
        return executeRequest { apiService.sendVerificationCode(requestBody) }
    }
}
