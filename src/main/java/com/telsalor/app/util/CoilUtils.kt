/*
 * Loads images with Coil, either circle-cropped or rounded straight into an ImageView, or as a
 * Drawable awaited in a coroutine. The view loaders use the shared loader for the view's context
 * and return at once. loadDrawable builds its own loader and reads the result from a
 * DrawableTarget once the request ends.
 */
package com.telsalor.app.util

import android.app.ActivityManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.transition.CrossfadeTransition
import coil.Coil as ImageLoaderProvider
import appcontext.ContextProvider
import coil.request.DefaultRequestOptions
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

object CoilUtils {

    init {
        DefaultRequestOptions.INSTANCE.run {
            // Asks ActivityManager whether this is a low-RAM device; a missing service or any
            // exception gives false.
            val isLowMemDevice = try {
                (ContextCompat.getSystemService(
                    ContextProvider.get(),
                    ActivityManager::class.java
                ) ?: throw IllegalStateException("System service of type ${ActivityManager::class.java} was not found."))
                    .isLowRamDevice
            } catch (e: Exception) {
                false
            }
            copy(
                transition = CrossfadeTransition(100),
            )
        }
    }

    /**
     * The result is always circle-cropped, and placeholder and error images are set only when
     * their ids are non-null.
     */
    fun loadImage(
        imageView: ImageView, url: String?,
        @DrawableRes placeholder: Int?,
        @DrawableRes default: Int?
    ) {
        val imageLoader = ImageLoaderProvider.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .transformations(CircleCropTransformation())
            .apply {
                placeholder?.let {
                    placeholder(placeholder)
                }
                default?.let {
                    error(default)
                }
                build()
            }
            .build()
            imageLoader.enqueue(request)

    }

    suspend fun loadDrawable(url: String?): Drawable? {
        // A null or empty URL returns null without making a request.
        if (url.isNullOrEmpty()) return null
        val d = DrawableTarget()
        // A new ImageLoader is built on each call, and await suspends until the request is done.
        ImageLoader.Builder(ContextProvider.get()).build()
            .enqueue(ImageRequest.Builder(ContextProvider.get())
            .data(url)
            .target(d)
            .build()).await()
        // Stays null when the load fails, because only onSuccess sets it.
        return d.drawable
    }

    fun loadRounded(imageView: ImageView, url: String?, round: Float) {
        // The radius is given in dp, converted to pixels, and used for all four corners.
        val r = ContextProvider.get().dpToPx(round).toFloat()
        val imageLoader = ImageLoaderProvider.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .transformations(
                RoundedCornersTransformation(
                    topLeft = r,
                    topRight = r,
                    bottomRight = r,
                    bottomLeft = r
                )
            )
            .build()
            imageLoader.enqueue(request)
    }

    /**
     * Keeps only a successful result, and the private setter lets only onSuccess change it.
     */
    class DrawableTarget : Target {
        var drawable: Drawable? = null
            private set

        override fun onSuccess(result: Drawable) {
            drawable = result
        }

        override fun onError(error: Drawable?) {}
        override fun onStart(placeholder: Drawable?) {}
    }

}
