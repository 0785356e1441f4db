/*
 * Passes the caller's request body to apiService.getSysconFig through executeRequest and returns
 * the resulting BaseData<ConFigBean>.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.ConFigBean
import okhttp3.RequestBody

suspend fun HomeRepo.getSysconFig(requestBody: RequestBody): BaseData<ConFigBean> {
    return executeRequest { apiService.getSysconFig(requestBody) }
}
