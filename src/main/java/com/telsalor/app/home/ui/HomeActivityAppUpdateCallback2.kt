package com.telsalor.app.home.ui

/**
 * Does nothing when invoked.
 */
object HomeActivityAppUpdateCallback2 : () -> Unit {
    override fun invoke() {
    }
}
