/*
 * Calls apiService.reqHomeBanner with no arguments through executeRequest, returning BaseData
 * holding a list of HomeBannerBean.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.HomeBannerBean

suspend fun HomeRepo.reqHomeBanner(): BaseData<List<HomeBannerBean>> {
    return executeRequest { apiService.reqHomeBanner() }
}
