/*
 * Passes the caller's request body to apiService.reqCollectionList through executeRequest and
 * returns the resulting BaseData<CollectionListBean>.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.CollectionListBean
import okhttp3.RequestBody

suspend fun HomeRepo.reqCollectionList(requestBody: RequestBody): BaseData<CollectionListBean> {
    return executeRequest { apiService.reqCollectionList(requestBody) }
}
