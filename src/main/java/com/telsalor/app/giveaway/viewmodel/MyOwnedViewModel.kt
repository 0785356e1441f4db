package com.telsalor.app.giveaway.viewmodel

import android.app.Application
import app.details.listeners.DataObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.base.http.HttpCodeUtils
import com.telsalor.app.giveaway.beans.GiveAwayListBean
import com.telsalor.app.giveaway.repo.GiveAwayRepo
import com.telsalor.app.home.viewmodel.LoadType

class MyOwnedViewModel(application: Application) : BaseViewModel(application) {

    val repo: GiveAwayRepo by lazy {
        GiveAwayRepo()
    }

    private val myOwneds = MutableLiveData<BaseData<GiveAwayListBean>>()

    val updateData = MediatorLiveData<GiveAwayListBean>()

    val currentPage = MutableLiveData<Int>()

    var loadType: LoadType = LoadType.Init

    init {
        // Forward successful results to updateData, report failures
        updateData.addSource(myOwneds, DataObserver(this))
    }

    companion object {
        /** DataObserver kind 7: the source added in init. */
        @JvmStatic
        fun onOwnedChanged(viewModel: MyOwnedViewModel, data: BaseData<GiveAwayListBean>) {
            if (data.state == State.Success) {
                viewModel.updateData.postValue(data.data)
            } else {
                HttpCodeUtils.errorCode(viewModel.context, data.code, data.msg)
            }
        }
    }

    fun firstCollections() {
        // loadType is set before the request, so it matches the page that arrives.
        this.loadType = LoadType.Init
        loadMyOwnedData(showLoading = true)
    }

    fun loadMoreCollections() {
        this.loadType = LoadType.LoadMore
        // The next page is one past the last posted page, or 1 when none is set. currentPage is
        // posted when the request starts, before the result is known, so a failed page is not retried.
        loadMyOwnedData(currentPage.value?.plus(1) ?: 1)
    }

    fun loadMyOwnedData(pageNum: Int = 1, showLoading: Boolean = false) {
        // Returns early while loadingLiveData reports loading, so a call made meanwhile is
        // dropped, not queued.
        if (loadingLiveData.value?.isLoading == true) return

        launchRequest(
            liveData = myOwneds,
            showLoading = showLoading) {
            currentPage.postValue(pageNum)
            val params =
                jsonRequest().p("page", pageNum).p("limit", 100)
                    .body()
            repo.reqGiveMineAway(params)
        }
    }

    fun refreshCollections() {
        this.loadType = LoadType.Refresh
        loadMyOwnedData()
    }
}
