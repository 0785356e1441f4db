/*
 * Loads a paged list of collection items for one goods tab, keeps a cached copy of its first page,
 * sets calendar reminders and sends subscribe requests. init(bundle) must store the tab before any
 * request, since every list request reads its id. Network results land in baseCollection, and
 * onBaseCollectionChanged either posts the list to collectionList or reports the error code
 * through HttpCodeUtils. loadType records whether the latest request was the first load, a refresh
 * or a load more.
 */
package com.telsalor.app.home.viewmodel

import android.app.Application
import android.os.Bundle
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
import com.telsalor.app.home.beans.GoodsTabBean
import com.telsalor.app.util.CalendarReminderUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.transferAsObject
import com.telsalor.app.util.transferAsString
import com.telsalor.app.R
import kotlinx.coroutines.launch
import com.telsalor.app.home.repo.*

class HomeCollectionViewModel(application: Application) :
    BaseViewModel(application) {
    val collectionList = MediatorLiveData<CollectionListBean>()
    private val baseCollection = MutableLiveData<BaseData<CollectionListBean>>()

    val collectionSubscribe = MediatorLiveData<BaseData<String>>()

    private val repo by lazy { HomeRepo() }

    // Last page number recorded by a list request, which is what load more counts up from.
    private val currentPage = MutableLiveData<Int>()

    var loadType = LoadType.Init

    init {
        collectionList.addSource(baseCollection, DataObserver(this))
    }

    companion object {
        /** DataObserver kind 8: the source added in init. */
        @JvmStatic
        fun onBaseCollectionChanged(viewModel: HomeCollectionViewModel, data: BaseData<CollectionListBean>) {
            if (data.state == State.Success) {
                viewModel.collectionList.postValue(data.data)
            } else {
                HttpCodeUtils.errorCode(
                    viewModel.context,
                    data.code,
                    data.msg
                )
            }
        }
    }

    // Stays unset if the bundle is null or lacks the parcelable, and reqCollectionData would then
    // throw on its first access.
    private lateinit var mGoodsTabBean: GoodsTabBean


    override fun init(bundle: Bundle?) {
        bundle?.let {
            // 初始化获取 GoodsTabBean
            it.getParcelable<GoodsTabBean>(GoodsTabBean.TAG)?.let { case ->
                mGoodsTabBean = case
            }
        }
    }

    fun loadCollectionData() {
        loadType = LoadType.Init
        // The cached list is posted first so the screen can fill at once, and the network result
        // posted later replaces it.
        loadLocalCollectionData()
        reqCollectionData()
    }


    private fun loadLocalCollectionData() {
        viewModelScope.launch {
            MmkvStorage.getInstance()
                .getString("key_home_collection")
                .transferAsObject(CollectionListBean::class.java)?.let {
                    // The type check guards the post, since the value handed to this block is not
                    // assumed to be a CollectionListBean.
                    if (it is CollectionListBean) {
                        collectionList.postValue(it)
                    }
                }
        }
    }

    fun loadMoreCollectionData() {
        loadType = LoadType.LoadMore
        // With no page recorded yet the request asks for page 1; after page 2 it asks for page 3.
        reqCollectionData((currentPage.value ?: 0) + 1)
    }

    fun refreshCollectionData() {
        loadType = LoadType.Refresh
        reqCollectionData()
    }

    private fun reqCollectionData(pageNum: Int = 1, loading: Boolean = false) {
        // A request is skipped while the shared loading state reports one in progress.
        if (loadingLiveData.value?.isLoading == true) return
        launchRequest(loading, baseCollection, {
            // Storing the page here sets the base for the next load more.
            currentPage.postValue(pageNum)
            // Only page 1 is written to the cache, so a later first load shows the top of the list
            // and not an appended page.
            if (pageNum == 1) {
                viewModelScope.launch {
                    it.transferAsString()?.let { case ->
                        MmkvStorage.getInstance()
                            .putString("key_home_collection", case)
                    }
                }
            }
        }) {
            repo.reqCollectionList(
                jsonRequest().p("category_id", mGoodsTabBean.id)
                    .p("page", pageNum)
                    .body()
            )
        }
    }

    /**
     *将活动保存到系统日历
     */
    fun addSystimeCalendar(data: CollectionBean) {
        viewModelScope.launch {
            // sale_time is taken as seconds and turned into milliseconds, so 1_700_000_000 becomes
            // 1_700_000_000_000.
            val alarmTime = data.sale_time * 1000
            val ifHasCalendarEvent = CalendarReminderUtils.hasCalendarEvent(
                context,
                context.getString(R.string.app_name),
                data.name,
                alarmTime,
                0L
            )
            // The event is added only when the check finds none with this name and time, so
            // repeated taps make no duplicates.
            if (!ifHasCalendarEvent) {
                CalendarReminderUtils.addCalendarEvent(
                    context,
                    "${data.name}-${context.getString(R.string.app_name)}",
                    "${context.getString(R.string.app_name)}-${context.getString(R.string.activity_starts_today)}",
                    alarmTime,
                    1
                )
            }
        }
    }

    fun reqCollectionSubscribe(good_code: String?) {
        // Both result callbacks tag the posted value with good_code so observers can tell which
        // item the response is for.
        launchRequest(false, null, {
            val case = BaseData<String>()
            case.code = 0
            case.data = good_code
            collectionSubscribe.postValue(case)
        }, {
            it.data = good_code
            collectionSubscribe.postValue(it)
        }) {
            repo.reqCollectionSubscribe(jsonRequest().p("pid", good_code).body())
        }
    }

}
