/*
 * Tracks whether any network offers internet and pushes changes to a listener. Construction
 * registers the callback at once, so the owner must call unregister to stop it. Each available or
 * lost event recomputes the state over all networks and posts it to the main thread, and
 * isConnected asks the same question on demand.
 */
package app.network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi

/**
 * Lint's permission check is suppressed here, so the app itself must hold ACCESS_NETWORK_STATE to
 * register for and query networks.
 */
@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ConnectivityNetworkMonitor(
    val connectivityManager: ConnectivityManager,
    val listener: NetworkMonitor.ConnectivityListener
) : NetworkMonitor {

    /**
     * Declared above init so it is already set when init registers it.
     */
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            notifyListener(network, true)
        }

        override fun onLost(network: Network) {
            notifyListener(network, false)
        }
    }

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    // The changed network uses the state from the callback, all others are queried; the listener
    // is told on the main thread.
    private fun notifyListener(network: Network, isAvailable: Boolean) {
        // If Wi-Fi is lost while mobile data still has internet, any still finds a network and the
        // listener gets true.
        val connected = connectivityManager.allNetworks.any { net ->
            if (net == network) {
                isAvailable
            } else {
                hasInternet(net)
            }
        }
        Handler(Looper.getMainLooper()).post { listener.onConnectivityChanged(connected) }
    }

    override fun isConnected() =
        connectivityManager.allNetworks.any(::hasInternet)

    override fun unregister() =
        connectivityManager.unregisterNetworkCallback(networkCallback)

    fun hasInternet(net: Network): Boolean {
        val caps = connectivityManager.getNetworkCapabilities(net)
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
