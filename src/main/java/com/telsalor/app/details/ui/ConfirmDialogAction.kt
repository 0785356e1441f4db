/*
 * Confirm callback that asks the fragment's ViewModel to give the collection away, passing
 * block_address and veriCode, or empty strings when they are null.
 */
package com.telsalor.app.details.ui

import com.telsalor.app.details.beans.TraderBean

class ConfirmDialogAction constructor(
    fragment: CollectionGiveAwayFragment,
    confirmBean: TraderBean
) : () -> Unit {
    private val fragment = fragment
    private val confirmBean = confirmBean
    override fun invoke() {
        //此处请求确认转赠
        fragment.mViewModel.collectionGiveAway(confirmBean.block_address ?: "", fragment.veriCode ?: "")
    }
}
