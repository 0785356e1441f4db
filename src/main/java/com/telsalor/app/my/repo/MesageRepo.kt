/*
 * Fetches a message list by passing the caller's RequestBody unchanged to ApiService.myMessage
 * inside BaseRepository's executeRequest, then returning the resulting BaseData typed as
 * MessageListBean.
 */
package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import com.telsalor.app.my.bean.MessageListBean
import okhttp3.RequestBody

class MesageRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {

    suspend fun myMessage(requestBody: RequestBody): BaseData<MessageListBean> {
        return executeRequest { apiService.myMessage(requestBody) }
    }
}
