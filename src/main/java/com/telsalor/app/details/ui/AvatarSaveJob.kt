/*
 * Captures the fragment's avatar layout as a bitmap and hands it to AvatarSaveCallback. It then
 * shows the result toast on the main thread, or the failure toast on the main thread if an
 * exception was thrown.
 */
package com.telsalor.app.details.ui

import android.widget.FrameLayout
import com.telsalor.app.R
import app.details.listeners.CollectionAvatarFragment
import com.telsalor.app.util.captureView
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal suspend fun saveAvatar(fragment: CollectionAvatarFragment) {
    // Stays false when the activity or window is null, because captureView is then skipped and
    // showSaveResult reports failure.
    var isSuc = Ref.BooleanRef()
    try {
        val activity = fragment.activity
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                val collectionAvatarLayout =
                    fragment.requireView().findViewById<FrameLayout>(R.id.collectionAvatarLayout)
                collectionAvatarLayout.captureView(window, AvatarSaveCallback(fragment, isSuc))
            }
        }
        withContext(Dispatchers.Main) {
            showSaveResult(fragment, isSuc)
        }
    } catch (e: Exception) {
        // Any exception, including requireView throwing, leads to the failure toast instead of the
        // result toast.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            showSaveFailure(fragment)
        }
    }
}
