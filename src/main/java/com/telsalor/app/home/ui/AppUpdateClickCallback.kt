package com.telsalor.app.home.ui

/**
 * The update dialog's "update" callback, run before the download address opens: does nothing.
 */
object AppUpdateClickCallback : () -> Unit {
    /**
     * Any work added here runs before the download address opens.
     */
    override fun invoke() {

    }
}
