/*
 * A vertical column that shows one full-width ImageView per image bean and sets each view's height
 * to keep the image's aspect ratio. setImages rebuilds all children and starts a Coil load for
 * each URL, passing results to ImageLoadCallback. The callback drops results for views that are
 * detached or whose tag no longer equals their bean. Only then does it compute the height and set
 * the drawable. The placeholder and scale type are read once from the ContentImages attributes in
 * init. setImage and setImageBean wrap a single item and ignore null, while setImages(null) hides
 * the whole view.
 */
package com.telsalor.app.details.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import appcontext.ContextProvider
import coil.ImageLoader
import coil.request.ImageRequest
import com.telsalor.app.R
import com.telsalor.app.home.beans.GoodImagaBean
import com.telsalor.app.util.DrawableCallback
import com.telsalor.app.util.DrawableCallbackAdapter
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.dpToPx

class ContentImageViews @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    /**
     * The scaleType attribute's integer is used as an index into this array, so 6 gives
     * CENTER_CROP.
     */
    private val scaleTypes = arrayOf(
        ImageView.ScaleType.MATRIX,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE,
    )
    private var scaleType = ImageView.ScaleType.FIT_CENTER  //图片默认缩放类型
    private var placeholder: Drawable? = null  //图片初始占位
    /**
     * A 7dp radius converted to pixels, computed on first access.
     */
    val round7 by lazy { context.dpToPx(7f).toFloat() }

    init {
        orientation = VERTICAL

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ContentImages, defStyleAttr, 0
            )

            placeholder = typedArray.getDrawable(R.styleable.ContentImages_placeholder)

            // The -1 default, like any value outside the array, leaves the FIT_CENTER default in
            // place.
            val scaleType =
                typedArray.getInt(R.styleable.ContentImages_scaleType, -1)
            if (scaleType >= 0 && scaleType < scaleTypes.size) {
                this.scaleType = scaleTypes[scaleType]
            }

            typedArray.recycle()
        }
    }

    fun setImage(image: String?) {
        if (image != null) {
            setImages(listOf(GoodImagaBean(url = image)))
        }
    }

    fun setImageBean(image: GoodImagaBean?) {
        if (image != null) {
            setImages(listOf(image))
        }
    }

    fun setImages(images: List<GoodImagaBean>?) {
        // Old children are removed first. Loads still pending for them later fail the parent check
        // in the callback and are dropped.
        removeAllViews()
        if (images != null) {
            visibility = VISIBLE
            for (i in 0 until images.size) {
                val imageView = ImageView(context)

                placeholder?.let { imageView.setImageDrawable(it) }
                imageView.scaleType = scaleType


                var layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
                imageView.layoutParams = layoutParams
                // With WRAP_CONTENT height, adjustViewBounds lets the view size itself from the
                // placeholder until the callback sets an explicit height.
                imageView.adjustViewBounds = true

                val image = images[i]

                // The callback compares this tag with its bean by equality before applying a
                // result.
                imageView.tag = image
                var callback = ImageLoadCallback(imageView, image, views = this)
                // A null or empty URL calls onResult(null) at once, which only logs, so the view
                // keeps the placeholder.
                if (image.url.isNullOrEmpty()) {
                    callback.onResult(null)
                } else {
                    // A new ImageLoader is built for every image, using the context from
                    // ContextProvider rather than the view's context.
                    val imageLoader = ImageLoader.Builder(
                        ContextProvider.get()
                    ).build()
                    imageLoader.enqueue(
                        ImageRequest.Builder(
                            ContextProvider.get(),
                        ).data(
                            image.url,
                        ).target(DrawableCallbackAdapter(callback))
                            .build()
                    ) // 执行加载

                }

                addView(imageView)
            }
        } else {
            visibility = GONE
        }
    }

    class ImageLoadCallback(
        private val view: ImageView,
        private val bean: GoodImagaBean?,
        private val views: ContentImageViews
    ) : DrawableCallback {
        override fun onResult(drawable: Drawable?) {

            // Each of these cases logs and returns without touching the view.
            if (drawable == null || view.parent == null || bean == null || bean != view.tag) {
                LogUtils.log(
                    Log.DEBUG,
                    "ContentImageViews",
                    "setImages 2 imageView.parent:${view.parent},imageW:${drawable?.intrinsicWidth}, imageH:${drawable?.intrinsicHeight},tag:${view.tag},url:${bean},,${Thread.currentThread() == Looper.getMainLooper().thread}"
                )
                return
            }

            // A positive bean width or height wins over the drawable's intrinsic size. These
            // values only set the aspect ratio.
            val imageW =
                if ((bean?.width ?: 0) > 0) bean?.width!! else drawable.intrinsicWidth

            val imageH =
                if ((bean?.height ?: 0) > 0) bean?.height!! else drawable.intrinsicHeight

            // A result can arrive before layout, so the width falls back in order: the view's
            // width, its measured width, the container's width, then the container's measured
            // width.
            var viewWidth = view.width
            if (viewWidth == 0) {
                viewWidth = view.measuredWidth
            }

            if (viewWidth == 0) {
                viewWidth = views.width
            }

            if (viewWidth == 0) {
                viewWidth = views.measuredWidth
            }

            var layoutParams = view.layoutParams
            // The height is computed in floats and then truncated. For example, a 1080px width
            // with an 800x600 image gives 1080 / 800 * 600 = 810. If every width is still 0, the
            // height becomes 0.
            layoutParams.height = (viewWidth.toFloat() / imageW * imageH).toInt()

            LogUtils.log(
                Log.INFO,
                "ContentImageViews",
                "setImages 1 intrinsicWidth:$imageW,intrinsicHeight:$imageH,intrinsicWidth:${drawable.intrinsicWidth},intrinsicHeight:${drawable.intrinsicHeight},imageW:$viewWidth, imageH:${layoutParams.height},tag:${view.tag},url:${bean},,${Thread.currentThread() == Looper.getMainLooper().thread}"
            )

            // Assigning the params back makes the view request a new layout with the computed
            // height.
            view.layoutParams = layoutParams
            view.setImageDrawable(drawable)
        }
    }
}
