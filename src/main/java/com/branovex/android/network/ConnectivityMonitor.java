/*
 * Reports connectivity from the active network's NetworkInfo; host is only stored and returned,
 * and isConnected does not use it.
 */
package com.branovex.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkMonitor on Android's ConnectivityManager; host names the server whose reachability the
 * SDK cares about.
 */
public class ConnectivityMonitor implements NetworkMonitor {
    private final Context context;
    private final String host;

    public ConnectivityMonitor(Context context, String host) {
        // Keeps the application context, so the monitor holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service or no active network reads as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
