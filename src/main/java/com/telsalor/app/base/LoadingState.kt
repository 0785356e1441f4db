/*
 * isLoading feeds onLoadingState, and isShowLoading decides whether the loading dialog follows it.
 */
package com.telsalor.app.base

data class LoadingState(val isLoading: Boolean, val isShowLoading: Boolean)
