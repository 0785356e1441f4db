/*
 * Loads the sale-date list a page at a time and handles subscribing to items from it. Each list
 * request posts a BaseData into baseSaleDate. saleDateList takes that as a source, and
 * handleSaleDates either posts the list or reports the error code. loadType is set before each
 * request so observers can tell an initial load, a refresh and a load-more apart. Subscription
 * results go to their own LiveData, and a per-user flag in MMKV records a successful
 * subscribe-all.
 */
package com.telsalor.app.home.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.details.listeners.DataObserver
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.base.http.HttpCodeUtils
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.home.beans.CollectionListBean
import com.telsalor.app.util.CalendarReminderUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.getUserId
import com.telsalor.app.R
import kotlinx.coroutines.launch
import com.telsalor.app.home.repo.*

class HomeSaleDateViewModel(application: Application) : BaseViewModel(application) {

    private val repo by lazy { HomeRepo() }

    // Holds the page that was last requested successfully, which loadMoreSaleDatas builds on. It
    // is written with postValue, so the new value may not be visible yet right after a request
    // finishes.
    private val currentPage = MutableLiveData<Int>()

    val saleDateList = MediatorLiveData<CollectionListBean>()
    val baseSaleDate = MutableLiveData<BaseData<CollectionListBean>>()
    val collectionSubscribe = MediatorLiveData<BaseData<String>>()
    val allSubscribe = MutableLiveData<BaseData<Any>>()

    //记录当前加载类型
    var loadType = LoadType.Init

    init {
        // 处理发售日历数据
        saleDateList.addSource(baseSaleDate, DataObserver(this))
    }

    companion object {
        /** DataObserver kind 9: the source added in init. */
        @JvmStatic
        fun handleSaleDates(viewModel: HomeSaleDateViewModel, it: BaseData<CollectionListBean>) {
            if (it.state == State.Success) {
                viewModel.saleDateList.postValue(it.data)
            } else HttpCodeUtils.errorCode(viewModel.context, it.code, it.msg)
        }
    }

    fun reqSaleDatas(pageNum: Int = 1, isloading: Boolean = false) {
        // Drops the call while a load is in progress, so requests cannot overlap. loadType has
        // already been changed by the caller before this check.
        if (loadingLiveData.value?.isLoading == true) return
        launchRequest(isloading, baseSaleDate, {
            currentPage.postValue(pageNum)
        }) {
            // Asks for category 2, 20 items per page.
            val body = jsonRequest()
                .p("cateId", 2)
                .p("page", pageNum)
                .p("offset", 20)
                .body()
            repo.reqPreSellList(body)
        }
    }

    /**
     * 添加至系统日历
     */
    fun addSystimeCalendar(data: CollectionBean) {
        viewModelScope.launch {
            val title = data.name
            // sale_time is in seconds, and the calendar needs milliseconds, so 1700000000 becomes
            // 1700000000000.
            val startDate = data.sale_time * 1000L
            // Adds the event only when no matching event exists, so repeated taps do not create
            // duplicates.
            if (!CalendarReminderUtils.hasCalendarEvent(context, context.getString(R.string.app_name), title, startDate, 0L)) {
                CalendarReminderUtils.addCalendarEvent(
                    context,
                    title + "-" + context.getString(R.string.app_name), context.getString(R.string.app_name) +
                            "-" + context.getString(R.string.app_home_try_message),
                    startDate, 1
                )
            }
        }
    }

    /**
     * 是否已经全部预约
     */
    fun isAllSubscribe() = MmkvStorage.getInstance().getStore().getBoolean("key_allsubscribe_${getUserId()}", false)


    /**
     * 带加载动画的初始加载
     */
    fun loadSaleDatas() {
        loadType = LoadType.Init
        reqSaleDatas(isloading = true)
    }

    /**
     * 下拉刷新
     */
    fun refreshSaleDatas() {
        loadType = LoadType.Refresh
        reqSaleDatas()
    }

    /**
     * 加载更多
     */
    fun loadMoreSaleDatas() {
        loadType = LoadType.LoadMore
        // If page 2 is the last page loaded, this requests page 3. If no page is recorded yet, it
        // requests page 1.
        reqSaleDatas((currentPage.value ?: 0) + 1)
    }

    /**
     * 请求全部订阅
     */
    fun reqAllSubscribe() {
        // The flag is saved only on success and is keyed by user ID, which is what isAllSubscribe
        // reads.
        launchRequest(liveData = allSubscribe, success = {
            MmkvStorage.getInstance().getStore().putBoolean("key_allsubscribe_${getUserId()}", true)
        }) {
            repo.reqAllSubscribe()
        }
    }

    /**
     * 请求单个订阅
     */
    fun reqCollectionSubscribe(pid: String?) {
        // Both the success and error results carry pid, so the observer can tell which item the
        // result belongs to.
        launchRequest(false, success = {
            collectionSubscribe.postValue(BaseData<String>().apply {
                code = 0
                state = State.Success
                data = pid
            })
        }, error = {
            it.data = pid
            collectionSubscribe.postValue(it)
        }) {
            val body = jsonRequest()
                .p("pid", pid)
                .body()
            repo.reqCollectionSubscribe(body)
        }
    }
}
