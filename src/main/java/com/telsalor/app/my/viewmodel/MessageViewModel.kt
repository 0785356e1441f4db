/*
 * Fetches the paged message list and marks single messages as read. Each call wraps its JSON
 * parameters and forwards the repo result into its own LiveData, so the screen observes
 * myMessageList and readMsg rather than return values.
 */
package com.telsalor.app.my.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.my.bean.MessageBean
import com.telsalor.app.my.bean.MessageListBean
import com.telsalor.app.my.repo.MesageRepo
import com.telsalor.app.my.repo.MyRepo

class MessageViewModel(application: Application) : BaseViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is Setting "
    }

    val myMessageList = MutableLiveData<BaseData<MessageListBean>>()
    val readMsg = MutableLiveData<BaseData<MessageBean>>()
    /*
  *消息列表
  */
    fun myMessage(page:Int){
        launchRequest(liveData = myMessageList) {
            val params = jsonRequest()
                .p("page", page)
                .body()
            MesageRepo().myMessage(params)
        }
    }


      /*
     *已读状态
     */
    fun readMessage(msgId:Int,type:Int){
        // Unlike myMessage, this passes false as the first argument, and it sends the request to
        // MyRepo rather than MesageRepo.
        launchRequest(false, readMsg) {
            val params = jsonRequest()
                .p("id", msgId)
                .p("type", type)
                .body()
            MyRepo().readMessage(params)
        }
    }
}
