/*
 * Submits complaint or suggestion text to ComplaintRepo through launchRequest and reports the
 * outcome. On success it posts a locally built BaseData to comSug for observers. On error it only
 * shows a toast with the error message.
 */
package com.telsalor.app.my.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.base.State
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.my.repo.ComplaintRepo

class ComplaintAndSuggestionViewModel(application: Application) : BaseViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is Setting "
    }
    val text: LiveData<String> = _text


    val comSug = MutableLiveData<BaseData<Any>>()


    /*
     *投诉或建议
     */
    fun complaint(content:String){
        // The repo's result is ignored, and comSug gets the same fixed code 2000 and success
        // message every time.
        launchRequest(success = { _: Any? ->
            val data = BaseData<Any>()
            data.state = State.Success
            data.code= 2000
            data.msg= " 提交成功"
            comSug.postValue(data)
        }, error = {
            ToastUtils.show(it.msg)
        }) {
            val params = jsonRequest()
                .p("content", content)
                .body()
            ComplaintRepo().complaint(params)
        }
    }
}
