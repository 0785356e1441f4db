package com.telsalor.app.order.repo

import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService

/**
 * Order and payment calls; each call is an extension in an OrderRepo*.kt file beside this one.
 */
class OrderRepo(val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository()
