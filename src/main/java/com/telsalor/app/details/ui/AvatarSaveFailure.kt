/*
 * Reports a failed avatar save with a failure toast and hides the loading view.
 */
package com.telsalor.app.details.ui

import app.details.listeners.CollectionAvatarFragment
import extensions.showToast

internal fun showSaveFailure(fragment: CollectionAvatarFragment) {
    fragment.showToast("保存失败")
    fragment.showLoadingView(false)
}
