package com.telsalor.app.home.ui

/**
 * The update dialog's "close" callback, run before it is dismissed: does nothing.
 */
object AppUpdateCloseCallback : () -> Unit {
    /**
     * Any work added here runs before the dialog is dismissed.
     */
    override fun invoke() {
    }
}
