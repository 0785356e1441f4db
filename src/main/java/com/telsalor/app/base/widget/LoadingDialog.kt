package com.telsalor.app.base.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A small spinner dialog shown while a request runs. */
class LoadingDialog(context: Context, cancelable: Boolean) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(cancelable)
    }

    fun showDialog() = show()

    /**
     * Does nothing when not showing, so onDestroy can always call it.
     */
    fun dismissDialog() {
        if (isShowing) dismiss()
    }
}
