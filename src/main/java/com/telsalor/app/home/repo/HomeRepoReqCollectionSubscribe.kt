/*
 * Passes the request body to apiService.reqCollectionSubscribe through executeRequest; the payload
 * comes back as a String inside BaseData.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import okhttp3.RequestBody

suspend fun HomeRepo.reqCollectionSubscribe(requestBody: RequestBody): BaseData<String> {
    return executeRequest { apiService.reqCollectionSubscribe(requestBody) }
}
