/*
 * Passes the request body to apiService.reqPreSellList through executeRequest; its result uses the
 * same CollectionListBean type as reqCollectionList.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.CollectionListBean
import okhttp3.RequestBody

suspend fun HomeRepo.reqPreSellList(requestBody: RequestBody): BaseData<CollectionListBean> {
    return executeRequest { apiService.reqPreSellList(requestBody) }
}
