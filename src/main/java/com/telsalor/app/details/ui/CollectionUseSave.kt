/*
 * Loads the image at the URL held by the view model's collect bean and saves it to the media store
 * as a JPEG at quality 90. A drawable that is not a BitmapDrawable is first drawn onto a new
 * bitmap. The success or failure toast and hiding the loading view both run on the main thread.
 * Any exception goes to the catch, which shows the failure toast and also hides the loading view,
 * so the loading state is cleared on both paths.
 */
package com.telsalor.app.details.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.details.viewmodel.CollectionUseViewModel
import com.telsalor.app.util.CoilUtils
import extensions.MediaStoreUtils
import extensions.showToast
import app.details.listeners.CollectionUseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 高清头像保存
 */
suspend fun CollectionUseFragment.saveHdAvatar() {
    try {
        var datasBean = (this@saveHdAvatar.mViewModel as CollectionUseViewModel).collectBean.value
        val drawable = CoilUtils.loadDrawable(datasBean?.url)
        var bitmap: Bitmap? = null
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap
        }
        // Other drawables are drawn at their intrinsic size onto an ARGB_8888 canvas. If the load
        // returned null, bitmap stays null and the bitmap!! below throws into the catch.
        if (bitmap == null && drawable != null) {
            bitmap =
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
        }

        // The context is taken from the save button in the fragment's view, so a missing view or
        // button throws here and ends in the catch.
        val context: Context = view?.findViewById<TextView>(R.id.saveHDAvatarBtn)!!.context
        // The millisecond timestamp in the name keeps repeated saves distinct, and a null uri is
        // reported as failure below.
        val uri = MediaStoreUtils.saveImage(
            bitmap!!, context, "xj-${System.currentTimeMillis()}.jpeg",
            "XJ", quality = 90
        )

        // Toasts and the loading view are touched only on the main thread, whatever dispatcher
        // this suspend function runs on.
        withContext(Dispatchers.Main){
            if (uri != null) {
                this@saveHdAvatar.showToast("保存成功")
            } else {
                this@saveHdAvatar.showToast("保存失败")
            }
            showLoadingView(false)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            this@saveHdAvatar.showToast("保存失败")
            showLoadingView(false)
        }
    }
}
