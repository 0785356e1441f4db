package com.telsalor.app.details.ui

import app.details.listeners.CollectionAvatarFragment
import notice.toast

/**
 * Used when saving throws; it always shows the failure toast and hides the loading view.
 */
internal fun showSaveFailure(fragment: CollectionAvatarFragment) {
    toast(fragment, "保存失败")
    fragment.showLoadingView(false)
}
