package com.branovex.android.network;

public class ConnectivityMonitor implements NetworkMonitor {
}
