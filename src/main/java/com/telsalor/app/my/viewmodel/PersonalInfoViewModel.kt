/*
 * Sends a new nickname to PersonalInfoRepo as a JSON body and publishes the repo's result to
 * modifyName. That property shares its name with the function, so callers observe the property for
 * the outcome.
 */
package com.telsalor.app.my.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.my.repo.PersonalInfoRepo

class PersonalInfoViewModel(application: Application) : BaseViewModel(application) {

    val modifyName = MutableLiveData<BaseData<Any>>()

    /*
  *修改昵称
  */
    fun modifyName(nickname: String) {
        launchRequest(liveData = modifyName) {
            val params = jsonRequest()
                .p("nickname", nickname)
                .body()
            PersonalInfoRepo().modifyName(params)
        }
    }
}
