package app.startup;

import network.NetworkUtils;

/** Reads the start-up network check that NetworkStatusObserver is handed (a NetworkStatus value). */
public final class NetworkStatusChecker {

    /**
     * Static helpers only; no instances.
     */
    private NetworkStatusChecker() {
    }

    public static boolean isConnected(Integer status) {
        return NetworkUtils.isConnected(status);
    }
}
