/*
 * Takes a captured Bitmap, writes it to the cache, then copies the cached result into the gallery.
 */
package com.telsalor.app.details.ui

import android.graphics.Bitmap
import app.details.listeners.CollectionAvatarFragment
import com.telsalor.app.util.saveBitmapToCache
import com.telsalor.app.util.saveImageToGallery
import kotlin.jvm.internal.Ref

internal class AvatarSaveCallback constructor(fragment: CollectionAvatarFragment,isSuc: Ref.BooleanRef) : (Bitmap) -> Unit{
    private val fragment = fragment
    private val isSuc = isSuc
    override fun invoke(tis: Bitmap) {
        val pair = saveBitmapToCache(fragment.activity, tis)
        // Only the gallery step's result reaches the shared flag, which saveAvatar reads
        // afterwards.
        isSuc.element = saveImageToGallery(
            fragment.activity, pair.first
        )
    }
}
