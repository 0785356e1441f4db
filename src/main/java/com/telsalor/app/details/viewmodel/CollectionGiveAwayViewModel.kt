/*
 * Runs the steps for giving a collection to someone else. init seeds collectionBean from the
 * arguments. Three DetailsRepo calls then each post their reply to their own LiveData: one looks
 * up a recipient, one requests a verification code, and one submits the transfer with that code.
 * The code request and the transfer both read the collection id from collectionBean, so a bean
 * must have been posted first; otherwise the id they pass is null.
 */
package com.telsalor.app.details.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.details.beans.TraderBean
import com.telsalor.app.my.bean.CollectBean

import com.telsalor.app.details.repo.DetailsRepo

class CollectionGiveAwayViewModel(application: Application) : BaseViewModel(application) {

    private var tid: String? = null

    private val repo by lazy { DetailsRepo() }

    val collectionBean: MutableLiveData<BaseData<CollectBean>> = MutableLiveData()

    val veriCodeBean: MutableLiveData<BaseData<Any>> = MutableLiveData()
    /**
     * Holds the recipient found by collectionGiveAwayConfirm.
     */
    val giveAwayConfirmBean: MutableLiveData<BaseData<TraderBean>> = MutableLiveData()
    val giveAwayBean: MutableLiveData<BaseData<Any>> = MutableLiveData()

    override fun init(arguments: Bundle?) {
        arguments?.let {
            val bean: CollectBean? = it.getParcelable(CollectBean.TAG)
            tid = arguments.getString("collect_token_id")
            bean?.let {
                val data = BaseData<CollectBean>()
                data.state = State.Success
                data.data = bean
                collectionBean.postValue(data)
            }
        }
    }

    fun collectionGiveAwayVeriCode(addr: String) {
        launchRequest(liveData = veriCodeBean) {
            repo.collectionGiveAwayVeriCode(
                jsonRequest().p("addr", addr).p("id", collectionBean.value?.data?.id).body()
            )
        }
    }

    /**
     * The single search value may be either a chain address or a phone number; the server resolves
     * which it is.
     */
    fun collectionGiveAwayConfirm(targetAreaChainAddrOrPhone: String) {
        launchRequest(liveData = giveAwayConfirmBean) {
            repo.collectionGiveAwayConfirm(
                jsonRequest().p("search", targetAreaChainAddrOrPhone).body()
            )
        }
    }

    /**
     * The code must be the one obtained through collectionGiveAwayVeriCode, which sends the same
     * collection id.
     */
    fun collectionGiveAway(targetAreaChainAddr: String, veriCode: String) {
        launchRequest(liveData = giveAwayBean) {
            repo.collectionGiveAway(
                jsonRequest().p("code", veriCode)
                    .p("id", collectionBean.value?.data?.id)
                    .p("addr", targetAreaChainAddr).body()
            )
        }
    }
}
