/*
 * Backs the profile screen: user info, unread message count and the paged favourites list each
 * come from MyRepo via launchRequest and land in their own LiveData. Observers must watch those
 * fields, and the calls are independent, so they may run in any order.
 */
package com.telsalor.app.my.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.home.beans.ConFigBean
import com.telsalor.app.my.bean.CollectListBean
import com.telsalor.app.my.bean.MesageNumBean
import com.telsalor.app.my.bean.UserInfoBean
import com.telsalor.app.util.getToken
import com.telsalor.app.my.repo.MyRepo

class MineViewModel(application: Application) : BaseViewModel(application) {


    val userInfoBean = MutableLiveData<BaseData<UserInfoBean>>()
    val sysconFig = MutableLiveData<BaseData<ConFigBean>>()
    val mesageNumBean = MutableLiveData<BaseData<MesageNumBean>>()
    val mCollectBean = MutableLiveData<BaseData<CollectListBean>>()
    /*
    *获取我的收藏
     */
    fun getMyCollect(page:Int) {
        // When getToken() returns an empty string, no request is made and mCollectBean keeps its
        // previous value.
        if(getToken()!=""){
            launchRequest(false, mCollectBean){
                val params = jsonRequest()
                    .p("page", page)
                    .body()
                MyRepo().myCollect(params)
            }
        }
    }

    /*
 * 获取用户信息
 */
    fun getUserInfo() {
        launchRequest(liveData = userInfoBean) {
            MyRepo().getUser()
        }
    }

    /*
 *未读消息
 */
    fun unMessageCount(){
        launchRequest(false, mesageNumBean) {
            MyRepo().unMessageCount()
        }
    }
}
