package com.branovex.android.network;

public interface NetworkMonitor {
}
