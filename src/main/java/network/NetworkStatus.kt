package network

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import app.network.ConnectivityNetworkMonitor
import app.network.NetworkMonitor

/** The connection state as a LiveData: NetworkUtils.CONNECTED or NetworkUtils.DISCONNECTED. */
class NetworkStatus private constructor() : MutableLiveData<Int>(), NetworkMonitor.ConnectivityListener {

    companion object {
        private val instance = NetworkStatus()

        @JvmStatic
        fun getInstance() = instance
    }

    /** Starts the tree's connectivity monitor; the state starts from what it sees now. */
    fun start(context: Context) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The state starts from isConnected, read once here.
        onConnectivityChanged(ConnectivityNetworkMonitor(manager, this).isConnected())
    }

    override fun onConnectivityChanged(isConnected: Boolean) {
        // postValue allows calls from any thread. When several posts come before the main thread
        // runs, only the latest is kept.
        postValue(if (isConnected) NetworkUtils.CONNECTED else NetworkUtils.DISCONNECTED)
    }
}
