/*
 * Captures a view as a bitmap, writes a bitmap as a JPEG into the app cache, and copies a saved
 * file into the media gallery. captureView hands its bitmap to a callback, saveBitmapToCache
 * returns the file together with a success flag, and saveImageToGallery takes such a file.
 */
package com.telsalor.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.view.Window
import extensions.MediaStoreUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

fun View.captureView(window: Window, callback: (Bitmap) -> Unit) {
    // From API 26, PixelCopy reads the window's rendered pixels, which also covers
    // hardware-rendered content.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        LogUtils.log(Log.DEBUG, "t", "captureView version O 以上")
        // A view with zero width or height makes createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val locations = IntArray(2)
        // The copy region is the view's rectangle in window coordinates, e.g. a 200x100 view at
        // (40, 300) copies Rect(40, 300, 240, 400).
        this.getLocationInWindow(locations)
        val rect = Rect(
            locations[0],
            locations[1],
            locations[0] + this.width,
            locations[1] + this.height
        )
        // The copy finishes asynchronously, with its result handled on the main thread.
        PixelCopy.request(window, rect, bitmap, PixelCopyCallback(callback, bitmap),
            Handler(Looper.getMainLooper()))
    } else {
        LogUtils.log(Log.DEBUG, "t", "captureView version O 以下")
        // Older path draws the view into an RGB_565 bitmap, so no alpha channel; the callback runs
        // synchronously.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        this.draw(canvas)
        // Detaches the bitmap from the canvas before it is passed on.
        canvas.setBitmap(null)
        callback.invoke(bitmap)
    }
}

fun saveBitmapToCache(context: Context?, bitmap: Bitmap?): Pair<File?, Boolean> {
    val state = Environment.getExternalStorageState()
    // Uses the external cache when storage is mounted or built in, otherwise internal cache;
    // either is null when context is null, and then no file is made.
    val cache: File? = if (Environment.MEDIA_MOUNTED == state
        || !Environment.isExternalStorageRemovable()
    ) {
        context?.externalCacheDir
    } else {
        context?.cacheDir
    }
    val path: File? = cache?.let { File(it, "image") }
    if (path != null && !path.exists()) {
        path.mkdirs()
    }
    // The timestamp name gives one file per millisecond, e.g. image/xj-1700000000000.jpeg.
    val file: File? = path?.let { File(it, "xj-" + System.currentTimeMillis() + ".jpeg") }
    val format = Bitmap.CompressFormat.JPEG
    // A null bitmap throws NullPointerException here; a recycled bitmap or a missing file returns
    // false with whatever file was built.
    return if (!bitmap!!.isRecycled && file != null) {
        if (!file.exists()) {
            file.createNewFile()
        }
        try {
            // The stream is closed on every path, an exception included.
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bitmap.compress(format, 90, bos)
                // The bitmap is recycled after compressing, so the caller must not use it
                // afterwards.
                bitmap.recycle()
                System.gc()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    } else {
        // The success flag is paired with the file, which can be non-null even when the write
        // failed.
        false
    }.let { Pair(file, it) }
}

/**
 * Returns true only when MediaStoreUtils.insertImage produced a Uri; a null context, a missing
 * file or an unreadable file returns false.
 */
fun saveImageToGallery(context: Context?, file: File?):Boolean{
    if (file == null || !file.exists()){
        return false
    }
    val name = file.name
    var uri : Uri? = null
    val tag = MediaStoreUtils.TAG
    if (file.canRead() && file.exists() && context != null){
        context.run {
            uri = file.inputStream().use { inputStream ->
                MediaStoreUtils.insertImage(
                    inputStream,
                    this,
                    name,
                    "XJ"
                )
            }
        }
    }else{
        file.toString()
    }
    return uri != null

}
