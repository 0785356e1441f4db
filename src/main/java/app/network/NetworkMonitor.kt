/*
 * Contract for connectivity tracking: an on-demand query, a teardown call, and a main-thread
 * change callback.
 */
package app.network

import androidx.annotation.MainThread

interface NetworkMonitor {

    fun isConnected(): Boolean

    fun unregister()

    interface ConnectivityListener {

        @MainThread
        fun onConnectivityChanged(isConnected: Boolean)
    }

    companion object {

        const val initialState = 0
    }
}
