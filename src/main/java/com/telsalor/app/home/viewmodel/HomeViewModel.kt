/*
 * Home screen view model that loads the app update config, system config, unread message count,
 * notices, banners and goods tabs, each through launchRequest into its own LiveData. Banners and
 * goods tabs are also cached as JSON in MMKV: the cached copy is shown first or used as a
 * fallback, and a successful network result overwrites it. Banners reach the UI only through
 * bannerList, which is derived from the private baseBanner. loadBannerData starts the local banner
 * read and the banner, notice and tab requests together.
 */
package com.telsalor.app.home.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.base.http.HttpCodeUtils
import com.telsalor.app.home.beans.ConFigBean
import com.telsalor.app.home.beans.GoodsTabBean
import com.telsalor.app.home.beans.HomeBannerBean
import com.telsalor.app.home.beans.HomeBannerListType
import com.telsalor.app.home.beans.ObjectListType
import com.telsalor.app.home.beans.UpdateBean
import com.telsalor.app.home.repo.*
import com.telsalor.app.my.bean.MesageNumBean
import com.telsalor.app.my.repo.MyRepo
import com.telsalor.app.util.GsonUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.widget.flip.bean.NoticeBean
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : BaseViewModel(application) {
    val appUpdate = MutableLiveData<BaseData<UpdateBean>>()
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the no-argument
     * getSysconFig() method below, since both would otherwise be named getSysconFig.
     */
    @get:JvmName("getSysconFigLiveData") val sysconFig = MutableLiveData<BaseData<ConFigBean>>()
    val mesageNumBean = MutableLiveData<BaseData<MesageNumBean>>()
    val goodsTabBean = MutableLiveData<BaseData<List<GoodsTabBean>>>()
    val noticeBean = MutableLiveData<BaseData<List<NoticeBean>>>()
    private val baseBanner = MutableLiveData<BaseData<List<HomeBannerBean>>>()
    private val repo: HomeRepo by lazy { HomeRepo() }
    /**
     * Holds the switchMap result so every read of bannerList returns the same LiveData instead of
     * building a new chain each time.
     */
    private var cachedBannerList: MutableLiveData<List<HomeBannerBean>>? = null


    val bannerList: MutableLiveData<List<HomeBannerBean>>?
        get() {
            if (cachedBannerList == null) {
                // Each baseBanner emission swaps in a fresh LiveData. On Success it posts the
                // list; on any other state it only reports the error code, so observers keep the
                // last list they received.
                cachedBannerList = baseBanner.switchMap { baseBanner ->
                    val data = MutableLiveData<List<HomeBannerBean>>()
                    if (baseBanner.state == State.Success) {
                        data.postValue(baseBanner.data)
                    } else {
                        HttpCodeUtils.errorCode(context, baseBanner.code, baseBanner.msg)
                    }
                    data
                } as? MutableLiveData<List<HomeBannerBean>>
            }
            return cachedBannerList
        }

    private fun loadLocalBanner() {
        viewModelScope.launch {
            val jsonStr = MmkvStorage.getInstance().getString("key_home_banner")
            var localList: List<HomeBannerBean>? = null

            // An empty string means nothing is cached. A parse failure is caught and printed, so a
            // corrupt cache simply skips the local display.
            if (jsonStr.isNotEmpty()) {
                try {
                    localList = Gson().fromJson(jsonStr, HomeBannerListType().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // An empty cached list is not posted, so the UI is not cleared before the network
            // result arrives.
            if (localList != null && localList.isNotEmpty()) {
                val baseData = BaseData<List<HomeBannerBean>>()
                baseData.state = State.Success
                baseData.data = localList
                baseBanner.postValue(baseData)
            }
        }
    }

    /**
     * 获取升级配置
     */
    fun getAppUpdateConfig() {
        launchRequest(false, appUpdate) {
            val body = jsonRequest().body()
            repo.getAppUpdateConfig(body)
        }
    }


    /**
     * 获取首页banner数据
     */
    fun loadBannerData() {
        // The cached banners are queued first so the screen has content while the three requests
        // run.
        loadLocalBanner()
        reqHomeBanner()
        reqHomeNotice()
        reqHomeGoodsTabs()
    }

    fun reqHomeBanner() {
        launchRequest(false, baseBanner, {
            viewModelScope.launch {
                // A null or empty result stores "", which loadLocalBanner treats as no cache, so
                // stale banners are dropped. A serialization failure yields null and leaves the
                // previous cache in place.
                val jsonStr = if (it.isNullOrEmpty()) {
                    ""
                } else {
                    try {
                        Gson().toJson(it, ObjectListType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                jsonStr?.let {
                    MmkvStorage.getInstance().putString("key_home_banner", it)
                }
            }
        }) {
            repo.reqHomeBanner()
        }
    }

    fun reqHomeGoodsTabs() {
        launchRequest(false, goodsTabBean, {
            // The first tab, if any, is marked selected on every successful load. The list is then
            // reposted as Success with that flag set.
            it?.firstOrNull()?.selected = true
            val baseData = BaseData<List<GoodsTabBean>>()
            baseData.state = State.Success
            baseData.data = it
            goodsTabBean.postValue(baseData)
            // The tabs are cached after the selected flag is set, so the stored JSON carries the
            // selection too.
            viewModelScope.launch {
                // This follows the same rule as banners: an empty or null list writes "". The
                // ?.let skips the write when toJson returns null.
                val jsonStr = if (it.isNullOrEmpty()) {
                    ""
                } else {
                    GsonUtils.toJson(it)
                }

                jsonStr?.let {
                    MmkvStorage.getInstance().putString("key_home_goods_tab", it)
                }
            }
        }, {
            // Fall back to the cached tabs, or a single default tab
            viewModelScope.launch {
                val jsonStr = MmkvStorage.getInstance().getString("key_home_goods_tab")
                val localList = mutableListOf<GoodsTabBean>()
                if (jsonStr.isNotEmpty()) {
                    val gson = Gson()
                    // Each array element is parsed on its own into a GoodsTabBean. Parse errors
                    // are not caught here.
                    JsonParser.parseString(jsonStr).asJsonArray.forEach { element ->
                        localList.add(gson.fromJson(element, GoodsTabBean::class.java))
                    }
                }
                if (localList.isEmpty()) {
                    // With no usable cache, a single default tab stands in, so localList[0] below
                    // always exists.
                    localList.add(GoodsTabBean("数字藏品", 1, "", "", true))
                }
                localList[0]?.selected = true
                val baseData = BaseData<List<GoodsTabBean>>()
                baseData.state = State.Success
                baseData.data = localList
                goodsTabBean.postValue(baseData)
            }
        }) {
            repo.reqHomeGoodsTabs()
        }
    }

    fun reqHomeNotice() {
        launchRequest(false, noticeBean) {
            repo.reqHomeNotice()
        }
    }


    /**
     *获取未阅读的消息数量
     */
    fun unMessageCount() {
        launchRequest(false, mesageNumBean) {
            // A new MyRepo is created on every call, unlike the lazily shared HomeRepo.
            MyRepo().unMessageCount()
        }
    }


    /**
     *获取系统配置
     */
    fun getSysconFig() {
        // The result is posted to sysconFig, which Java callers read through getSysconFigLiveData.
        launchRequest(false, sysconFig) {
            val body = jsonRequest().body()
            repo.getSysconFig(body)
        }
    }
}
