/*
 * Backs a collection details screen. init fills collectionBean with the bean passed in the
 * arguments, wrapped in a Success-state BaseData. loadCollectionDetail later fetches fresh data
 * through DetailsRepo into that same LiveData. The request id comes from getTId.
 */
package com.telsalor.app.details.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.my.bean.CollectBean

import com.telsalor.app.details.repo.DetailsRepo

class CollectionDetailsViewModel(application: Application) : BaseViewModel(application) {

    var tid: String? = null

    private val repo by lazy { DetailsRepo() }

    val collectionBean: MutableLiveData<BaseData<CollectBean>> = MutableLiveData()

    /**
     * Uses tid if it holds text. If tid is null or empty, it falls back to the id of the bean now
     * held, which is null until a value has arrived.
     */
    fun getTId(): String? {
        return if (tid.isNullOrEmpty()) {
            collectionBean.value?.data?.id
        } else {
            tid
        }
    }

    override fun init(arguments: Bundle?) {
        arguments?.let {
            val bean: CollectBean? = it.getParcelable(CollectBean.TAG)
            // tid is read even when no bean was passed, so the id can be supplied alone.
            tid = arguments.getString("collect_token_id")
            bean?.let {
                val data = BaseData<CollectBean>()
                data.state = State.Success
                data.data = bean
                collectionBean.postValue(data)
            }
        }
    }

    fun loadCollectionDetail() {
        // postValue delivers asynchronously, so calling this right after init without a tid may
        // still send a null id.
        launchRequest(liveData = collectionBean) {
            repo.reqCollectionDetail(
                jsonRequest().p("id", getTId()).body()
            )
        }
    }
}
