/*
 * Runs the bodyless logOut and delUser calls on ApiService through BaseRepository's
 * executeRequest, and each returns a BaseData with an Any payload.
 */
package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService

/**
 * Uses RetrofitUtil.getService for the service unless the caller passes one in.
 */
class SettingRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {

    suspend fun logOut(): BaseData<Any> {
        return executeRequest { apiService.logOut() }
    }

    suspend fun delUser(): BaseData<Any> {
        return executeRequest { apiService.delUser() }
    }
}
