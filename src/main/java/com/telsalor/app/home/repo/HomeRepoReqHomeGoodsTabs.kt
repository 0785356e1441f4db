/*
 * Calls apiService.reqHomeGoodsTabs with no arguments through executeRequest, returning BaseData
 * holding a list of GoodsTabBean.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.GoodsTabBean

suspend fun HomeRepo.reqHomeGoodsTabs(): BaseData<List<GoodsTabBean>> {
    return executeRequest { apiService.reqHomeGoodsTabs() }
}
