package network

/** Reads the values of NetworkStatus. */
object NetworkUtils {
    const val DISCONNECTED = 0
    const val CONNECTED = 1

    @JvmStatic
    fun isConnected(status: Int?) = status == CONNECTED
}
