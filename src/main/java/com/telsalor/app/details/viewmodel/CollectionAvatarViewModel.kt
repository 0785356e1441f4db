/*
 * Takes the CollectBean handed over in the screen's arguments and publishes it through collectBean
 * for the view to observe.
 */
package com.telsalor.app.details.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.my.bean.CollectBean

class CollectionAvatarViewModel(application: Application) : BaseViewModel(application) {
    val collectBean: MutableLiveData<CollectBean> = MutableLiveData()

    override fun init(arguments: Bundle?) {
        arguments?.let {
            // If the arguments are null or hold no bean under CollectBean.TAG, nothing is posted
            // and observers never fire.
            val bean: CollectBean? = it.getParcelable(CollectBean.TAG)
            bean?.let {
                collectBean.postValue(bean)
            }
        }
    }
}
