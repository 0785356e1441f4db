package com.telsalor.app.home.ui

/**
 * Does nothing when invoked.
 */
object HomeActivityAppUpdateCallback1 : () -> Unit {
    override fun invoke() {

    }
}
