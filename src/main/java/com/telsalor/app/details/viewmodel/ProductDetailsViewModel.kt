/*
 * Backs a product detail screen: init publishes the bundled CollectionBean at once as a success,
 * and loadCollectionDetail refetches it by id into the same LiveData. createOrder posts the
 * product id and publishes the pay-check result, toasting the error message on failure.
 */
package com.telsalor.app.details.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.details.repo.DetailsRepo
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.order.bean.OrderPayCheckBean
import com.telsalor.app.util.ToastUtils

class ProductDetailsViewModel(application: Application) : BaseViewModel(application) {
    private val repo by lazy { DetailsRepo() }
    val collectionBean = MutableLiveData<BaseData<CollectionBean>>()
    /**
     * Set only in init; loadCollectionDetail builds its request from this id, so it must run after
     * init.
     */
    private var collection: CollectionBean? = null
    var orderPayBean= MutableLiveData<BaseData<OrderPayCheckBean>>()

    fun createOrder(sign: String){
        launchRequest(liveData = orderPayBean,error = {
            ToastUtils.show(it.msg)
        }){
            val req=jsonRequest().p("product_id",sign).body()
            repo.createOrder(req)
        }
    }

    override fun init(bundle:Bundle?) {
        bundle?.run {
            collection=getParcelable(CollectionBean.TAG)
            // Posted as Success even when the bundle held no parcelable, which leaves data null.
            collectionBean.postValue(BaseData<CollectionBean>().apply {
                state = State.Success
                data = collection
            })
        }
    }

    fun loadCollectionDetail() {
        launchRequest(liveData = collectionBean,request = {
            val body= jsonRequest().p("id",collection?.id).body()
            repo.reqProductDetail(body)
        })
    }
}
