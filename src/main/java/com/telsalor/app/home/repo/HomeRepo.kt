package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService

/**
 * Home, collection-list and subscribe calls; each call is an extension in a HomeRepo*.kt file
 * beside this one.
 */
class HomeRepo(val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository()
