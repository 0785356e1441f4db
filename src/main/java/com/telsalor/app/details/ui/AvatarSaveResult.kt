/*
 * Shows a success or failure toast from the flag AvatarSaveCallback filled in, then hides the
 * loading view in either case.
 */
package com.telsalor.app.details.ui

import app.details.listeners.CollectionAvatarFragment
import kotlin.jvm.internal.Ref
import extensions.showToast

internal fun showSaveResult(fragment: CollectionAvatarFragment, isSuc: Ref.BooleanRef) {
    if (isSuc.element) {
        fragment.showToast("保存成功")
    } else {
        fragment.showToast("保存失败")
    }
    fragment.showLoadingView(false)
}
