/*
 * Reads the CollectBean passed in the screen's arguments and exposes it through collectBean for
 * the view.
 */
package com.telsalor.app.details.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.my.bean.CollectBean

class CollectionUseViewModel(application: Application) : BaseViewModel(application) {

    val collectBean: MutableLiveData<CollectBean> = MutableLiveData()

    override fun init(arguments: Bundle?) {
        arguments?.let {
            val bean: CollectBean? = it.getParcelable(CollectBean.TAG)
            // postValue delivers on the main thread later, so collectBean.value is still empty
            // right after init returns.
            bean?.let {
                collectBean.postValue(bean)
            }
        }
    }


}
