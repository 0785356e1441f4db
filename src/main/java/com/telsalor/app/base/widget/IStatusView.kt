package com.telsalor.app.base.widget

/** The states a screen shows while its data loads. */
interface IStatusView {
    fun showLoadingView(show: Boolean)
    fun showErrorView(errMsg: String)
    fun showMainView()
    fun showEmptyView()
}
