package app.startup;

import network.NetworkUtils;

/** Reads the start-up network check that InitResultObserver is handed (a NetworkStatus value). */
public final class ResultChecker {

    private ResultChecker() {
    }

    public static boolean isSuccess(Integer status) {
        return NetworkUtils.isConnected(status);
    }
}
