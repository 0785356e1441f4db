/*
 * Fetches the detail of one giveaway record: loadGiveAwayRecordDetail sends the transfer id and
 * type as a JSON body to the repo through launchRequest, which is given detailBean as its target
 * LiveData for observers.
 */
package com.telsalor.app.giveaway.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.giveaway.beans.GiveAwayRecordDetailBean
import com.telsalor.app.giveaway.repo.GiveAwayRepo

/**
 * 赠送记录详情
 * */
class GiveAwayRecordDetailsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built lazily, on the first load.
     */
    private val repo: GiveAwayRepo by lazy {
        GiveAwayRepo()
    }
    val detailBean = MutableLiveData<BaseData<GiveAwayRecordDetailBean>>()
    fun loadGiveAwayRecordDetail(transferId: String, type: String) {
        launchRequest(liveData = detailBean) {
            // The server field "id" carries transferId.
            val body = jsonRequest().p("id", transferId).p("type", type).body()
            repo.getGiveAwayRecordDetail(body)
        }
    }
}
