/*
 * Calls apiService.reqAllSubscribe with no arguments through executeRequest, returning an untyped
 * BaseData<Any>.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData

suspend fun HomeRepo.reqAllSubscribe(): BaseData<Any> {
    return executeRequest { apiService.reqAllSubscribe() }
}
