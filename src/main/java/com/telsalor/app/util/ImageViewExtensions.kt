@file:JvmName("ImageViewExtensionsKt")

package com.telsalor.app.util

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * 使用CoilUtils加载图片到ImageView
 * @param url 图片URL
 * @param placeholder 占位图资源ID
 * @param error 错误图资源ID
 */
fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeholder: Int? = null,
    @DrawableRes error: Int? = null
) {
    // Passes the view and all three arguments through unchanged, so a null url or resource id
    // reaches CoilUtils as null.
    CoilUtils.loadImage(this, url, placeholder, error)
}

/**
 * 加载圆角图片
 * @param url 图片URL
 * @param radius 圆角半径
 */
fun ImageView.loadRoundedImage(url: String?, radius: Float) {
// A null url clears the image.
CoilUtils.loadRounded(this, url, radius)
}
