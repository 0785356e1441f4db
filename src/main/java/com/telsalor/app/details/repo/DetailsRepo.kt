/*
 * Each method wraps one endpoint: it builds a call object from this repo and the caller's
 * RequestBody, invokes it inside executeRequest, and returns the BaseData type that ApiService
 * declares for that path; the repo never reads the body itself.
 */
package com.telsalor.app.details.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseRepository
import com.telsalor.app.base.http.RetrofitUtil
import com.telsalor.app.base.http.api.ApiService
import com.telsalor.app.details.beans.TraderBean
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.my.bean.CollectBean
import com.telsalor.app.order.bean.OrderPayCheckBean
import okhttp3.RequestBody

/**
 * Collection, product, give-away and order calls of the details pages; each call is one of the
 * DetailsRepo*.kt classes beside this one, run through executeRequest so the state is set.
 */
class DetailsRepo(val apiService: ApiService = RetrofitUtil.getService(ApiService::class.java)) : BaseRepository() {

    /**
     * Body {id}; the owned collection comes back as a CollectBean.
     */
    suspend fun reqCollectionDetail(requestBody: RequestBody): BaseData<CollectBean> =
        executeRequest { DetailsRepoReqCollectionDetail(this, requestBody)() }

    suspend fun reqProductDetail(requestBody: RequestBody): BaseData<CollectionBean> =
        executeRequest { DetailsRepoReqProductDetail(this, requestBody)() }

    suspend fun collectionGiveAwayConfirm(body: RequestBody): BaseData<TraderBean> =
        executeRequest { DetailsRepoCollectionGiveAwayConfirm(this, body)() }

    /**
     * Body {addr, id}; requests the code that collectionGiveAway then sends as code.
     */
    suspend fun collectionGiveAwayVeriCode(body: RequestBody): BaseData<Any> =
        executeRequest { DetailsRepoCollectionGiveAwayVeriCode(this, body)() }

    /**
     * Body {code, id, addr}, with the same addr and id as the code request.
     */
    suspend fun collectionGiveAway(body: RequestBody): BaseData<Any> =
        executeRequest { DetailsRepoCollectionGiveAway(this, body)() }

    /**
     * Body {product_id}; answers with the OrderPayCheckBean type that orderPayCheck also returns.
     */
    suspend fun createOrder(requestBody: RequestBody): BaseData<OrderPayCheckBean> =
        executeRequest { DetailsRepoCreateOrder(this, requestBody)() }
}
