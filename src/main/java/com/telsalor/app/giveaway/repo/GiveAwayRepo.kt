package com.telsalor.app.giveaway.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.http.api.ApiService
import com.telsalor.app.giveaway.beans.GiveAwayListBean
import com.telsalor.app.giveaway.beans.GiveAwayRecordDetailBean
import okhttp3.RequestBody

class GiveAwayRepo {
    /**
     * One ApiService from XApi, shared by every request in this repo.
     */
    private val apiService: ApiService =
        XApi.getInstance().getApiService(ApiService::class.java)


    /**
     * Gives the caller's own item; calls reqGiftAway, while reqGiveOtherAway calls reqGiveAway, so
     * keep the pairing.
     */
    suspend fun reqGiveMineAway(requestBody: RequestBody): BaseData<GiveAwayListBean> =
        apiService.reqGiftAway(requestBody)

    suspend fun reqGiveOtherAway(requestBody: RequestBody): BaseData<GiveAwayListBean> =
        apiService.reqGiveAway(requestBody)

    suspend fun getGiveAwayRecordDetail(requestBody: RequestBody): BaseData<GiveAwayRecordDetailBean> =
        apiService.getGiveAwayRecordDetail(requestBody)

}
