/*
 * Reports whether the active network has Wi-Fi or cellular transport. It gives false when no
 * network is active or its capabilities are unavailable, so a network with only Ethernet transport
 * also counts as not connected.
 */
package com.telsalor.app.base.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.ContextProvider

object NetworkUtil {

    fun isNetworkConnected(): Boolean {
        val cm = ContextProvider.get().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val actNw = cm.getNetworkCapabilities(network) ?: return false
        return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

}
