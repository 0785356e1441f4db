/*
 * Runs four user-area requests on one ApiService: user info, collection list, message reading and
 * unread message count. Each method wraps its ApiService call in BaseRepository's executeRequest
 * and returns the BaseData it yields. The only state the methods share is the service.
 */
package com.telsalor.app.my.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import com.telsalor.app.my.bean.CollectListBean
import com.telsalor.app.my.bean.MesageNumBean
import com.telsalor.app.my.bean.MessageBean
import com.telsalor.app.my.bean.UserInfoBean
import okhttp3.RequestBody

class MyRepo(private val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {

    /**
     * Takes no request body, unlike myCollect and readMessage.
     */
    suspend fun getUser(): BaseData<UserInfoBean> {
        return executeRequest { apiService.getUser() }
    }

    suspend fun myCollect(requestBody: RequestBody): BaseData<CollectListBean> {
        return executeRequest { apiService.myCollect(requestBody) }
    }

    suspend fun readMessage(requestBody: RequestBody): BaseData<MessageBean> {
        return executeRequest { apiService.readMessage(requestBody) }
    }

    /**
     * Also takes no body, and its result is typed as MesageNumBean.
     */
    suspend fun unMessageCount(): BaseData<MesageNumBean> {
        return executeRequest { apiService.unMessageCount() }
    }
}
