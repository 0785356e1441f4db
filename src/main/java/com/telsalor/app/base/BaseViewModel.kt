/*
 * Runs suspend requests that return BaseData inside viewModelScope and reports their progress to
 * observers. Loading start and finish go to loadingLiveData, success goes to normalLiveData and
 * the caller's liveData, and failures go to the caller's handler and errorLiveData. launchRequest
 * uses try/catch, while launchRequestWithFlow first checks connectivity and routes failures
 * through flow operators. JsonMap gathers non-null parameters, which jsonRequestBody serializes
 * with Gson into a JSON RequestBody.
 */
package com.telsalor.app.base

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import network.NetworkStatus
import network.NetworkUtils
import com.google.gson.GsonBuilder
import com.telsalor.app.base.http.dao.Callback
import com.telsalor.app.base.singleEvent.SingleLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context = application.applicationContext

    /**
     * The first LoadingState argument is true on start and false on finish; the second passes
     * showLoading through so observers can choose whether to display anything.
     */
    val loadingLiveData = SingleLiveData<LoadingState>()

    val normalLiveData = SingleLiveData<Boolean>()

    val errorLiveData = SingleLiveData<BaseData<String>>()

    private fun loadFinish(showLoading: Boolean) {
        loadingLiveData.postValue(LoadingState(false, showLoading))
    }

    private fun loadStart(showLoading: Boolean) {
        loadingLiveData.postValue(LoadingState(true, showLoading))
    }

    open fun init(bundle: Bundle?) {}

    fun isNetworkConnected(): Boolean {
        return NetworkUtils.isConnected(NetworkStatus.getInstance().value)
    }

    fun <T> launchRequest(
        showLoading: Boolean = true,
        liveData: MutableLiveData<BaseData<T>>? = null,
        success: ((T) -> Unit)? = null,
        error: suspend (BaseData<T>) -> Unit = { liveData?.postValue(it) },
        request: suspend () -> BaseData<T>
    ) {
        // The start state is posted before the coroutine launches, so observers see it before the
        // request runs.
        loadStart(showLoading)
        viewModelScope.launch {
            try {
                val data = request()
                loadFinish(showLoading)
                when (data.getState()) {
                    State.Success -> {
                        success?.invoke(data.getData())
                        liveData?.postValue(data)
                        normalLiveData.postValue(true)
                    }

                    State.Error -> {
                        error(data)
                        // This String-typed copy carries the code, message and state, so one
                        // observer can handle errors from requests of any T.
                        errorLiveData.postValue(BaseData<String>().apply {
                            setCode(data.getCode())
                            setMsg(data.getMsg())
                            setState(data.getState())
                        })
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A thrown exception becomes code -1002 with the exception message, or an empty
                // string if there is none; the state is left unset.
                error(BaseData<T>().apply {
                    setCode(-1002)
                    setMsg(e.message.orEmpty())
                })
                errorLiveData.postValue(BaseData<String>().apply {
                    setCode(-1002)
                    setMsg(e.message.orEmpty())
                })
            } finally {
                // finally posts a finish state even when request throws, as well as after the
                // earlier post on the normal path.
                loadFinish(showLoading)
            }
        }
    }

    fun <T> launchRequestWithFlow(
        showLoading: Boolean = true,
        liveData: MutableLiveData<BaseData<T>>? = null,
        handleEx: suspend (BaseData<T>) -> Unit = { liveData?.postValue(it) },
        request: suspend () -> BaseData<T>
    ) {
        // When offline, code -1001 goes straight to liveData without calling handleEx, and a
        // finish state is posted with no matching start.
        if (!isNetworkConnected()) {
            liveData?.postValue(BaseData<T>().apply {
                setCode(-1001)
                setMsg("网络未连接")
            })
            loadFinish(showLoading)
            return
        }
        viewModelScope.launch {
            // The flow block assigns this shared variable, and collect posts it; it is the same
            // object that was emitted.
            var baseData = BaseData<T>()
            flow {
                baseData = request()
                when (baseData.getState()) {
                    State.Success -> {
                        emit(baseData)
                    }

                    // Throwing here sends server errors to catch, so handleEx receives code -1002
                    // with the server's message.
                    State.Error -> {
                        throw IllegalArgumentException(baseData.getMsg())
                    }

                    else -> {}
                }
            }.flowOn(Dispatchers.IO)
                .onStart {
                    loadStart(showLoading)
                }
                .onEmpty {
                    throw IllegalArgumentException("出错了")
                }
                .onCompletion {
                    loadFinish(showLoading)
                }
                .catch {
                    it.printStackTrace()
                    handleEx(BaseData<T>().apply {
                        setCode(-1002)
                        setMsg(it.message.orEmpty())
                    })
                    loadFinish(showLoading)
                }
                .collect {
                    liveData?.postValue(baseData)
                    normalLiveData.postValue(true)
                }
        }
    }

    fun jsonRequest(): JsonMap {
        return JsonMap()
    }

    inner class JsonMap : HashMap<Any, Any>() {
        // Adds the pair only when both key and value are non-null.
        fun p(key: Any?, value: Any?): JsonMap {
            if (key != null && value != null) {
                put(key, value)
            }
            return this
        }

        suspend fun body(): RequestBody {
            return jsonRequestBody(this)
        }

        /**
         * The body is built on IO, and the callback, if any, is invoked on Main.
         */
        fun body(callback: Callback<RequestBody>?) {
            viewModelScope.launch(Dispatchers.IO) {
                val body = this@JsonMap.body()
                withContext(Dispatchers.Main) {
                    callback?.call(body)
                }
            }
        }
    }

    fun jsonRequestBody(data: Map<Any, Any>?): RequestBody {
        // A null or empty map yields an empty JSON-typed body, not "{}".
        if (data == null || data.isEmpty()) {
            return "".toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
        }

        val gson = GsonBuilder().create()

        val json = gson.toJson(data)
        return json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }

}
