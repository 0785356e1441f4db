/*
 * Adapts a Coil Target to DrawableCallback: only a successful load reaches the callback, start and
 * error do nothing, and a null callback makes success a no-op too.
 */
package com.telsalor.app.util

import android.graphics.drawable.Drawable
import coil.target.Target

class DrawableCallbackAdapter(private val callback: DrawableCallback?) : Target {

    override fun onSuccess(result: Drawable) {
        // 资源加载成功，调用回调传递 Drawable
        callback?.onResult(result)
    }

    override fun onStart(placeholder: Drawable?) {
        // 加载开始时调用，占位资源
    }

    override fun onError(error: Drawable?) {
        // 加载失败时调用，不做处理
    }
}
