package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.http.api.ApiService

/**
 * No local session state is cleared here; the methods only forward to ApiService.
 */
class SettingRepo(private val apiService: ApiService) {

    suspend fun logOut(): BaseData<Any> {
        return apiService.logOut()
    }

    suspend fun delUser(): BaseData<Any> {
        return apiService.delUser()
    }
}
