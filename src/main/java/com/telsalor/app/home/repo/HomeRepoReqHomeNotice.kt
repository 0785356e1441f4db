/*
 * Calls apiService.reqHomeNotice through executeRequest, returning BaseData with a list of
 * NoticeBean from the flip widget package.
 */
package com.telsalor.app.home.repo

import com.telsalor.app.base.BaseData
import com.telsalor.app.widget.flip.bean.NoticeBean

suspend fun HomeRepo.reqHomeNotice(): BaseData<List<NoticeBean>> {
    return executeRequest { apiService.reqHomeNotice() }
}
