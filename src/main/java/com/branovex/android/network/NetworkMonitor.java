package com.branovex.android.network;

/**
 * Tells whether the network is reachable.
 */
public interface NetworkMonitor {
    boolean isConnected();
}
