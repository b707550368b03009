/*
 * Listens for connectivity-change broadcasts through a receiver registered on the application.
 * Each time one arrives while the active network reports connected, it asks the
 * DialogCancelHandler singleton to send its retries; disconnects and broadcasts with no network do
 * nothing.
 */
package vn.com.mimenix.projectbase.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;

/**
 * Hears the connectivity changes; when the network is back, the requests that failed on it are
 * sent again.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    public static void register(Application application) {
        application.registerReceiver(new NetworkStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both leave info null, so the check
        // below skips the retry.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected())
            DialogCancelHandler.getInstance().sendRetries();
    }
}
