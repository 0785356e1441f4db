/*
 * Repository that passes caller-built request bodies to three ApiService calls, each wrapped in
 * BaseRepository.executeRequest, and returns the resulting BaseData to coroutine callers.
 */
package com.telsalor.app.giveaway.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import com.telsalor.app.giveaway.beans.GiveAwayListBean
import com.telsalor.app.giveaway.beans.GiveAwayRecordDetailBean
import okhttp3.RequestBody

class GiveAwayRepo : BaseRepository() {
    /**
     * One ApiService from RetrofitUtil, shared by every request in this repo.
     */
    private val apiService: ApiService =
        RetrofitUtil.getService(ApiService::class.java)


    /**
     * This method calls reqGiftAway while reqGiveOtherAway calls reqGiveAway; both return a
     * GiveAwayListBean page.
     */
    suspend fun reqGiveMineAway(requestBody: RequestBody): BaseData<GiveAwayListBean> =
        executeRequest { apiService.reqGiftAway(requestBody) }

    suspend fun reqGiveOtherAway(requestBody: RequestBody): BaseData<GiveAwayListBean> =
        executeRequest { apiService.reqGiveAway(requestBody) }

    /**
     * The returned bean's transferor and donee accessors depend on the event field of the
     * response.
     */
    suspend fun getGiveAwayRecordDetail(requestBody: RequestBody): BaseData<GiveAwayRecordDetailBean> =
        executeRequest { apiService.getGiveAwayRecordDetail(requestBody) }

}
