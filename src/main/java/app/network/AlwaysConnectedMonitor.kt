/*
 * Monitor that always reports connected, has nothing to release, and is shared as one instance.
 */
package app.network

class AlwaysConnectedMonitor : NetworkMonitor {

    companion object {

        @JvmField
        val instance = AlwaysConnectedMonitor()
    }

    override fun isConnected() = true

    override fun unregister() {
        // No-op
    }
}
