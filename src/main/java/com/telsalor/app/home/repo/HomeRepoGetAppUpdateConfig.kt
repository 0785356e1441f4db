/*
 * Passes the caller's request body to apiService.getAppUpdateConfig through HomeRepo's
 * executeRequest wrapper and returns the BaseData<UpdateBean> it yields.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.UpdateBean
import okhttp3.RequestBody

suspend fun HomeRepo.getAppUpdateConfig(requestBody: RequestBody): BaseData<UpdateBean> {
    return executeRequest { apiService.getAppUpdateConfig(requestBody) }
}
