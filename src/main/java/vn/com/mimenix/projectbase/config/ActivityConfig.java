package vn.com.mimenix.projectbase.config;

import android.app.Activity;

import vn.com.mimenix.projectbase.network.request.NetworkClient;

/**
 * A screen's presenter: attached to its activity, which runs its requests.
 */
public class ActivityConfig {

    protected Activity activity;
    protected NetworkClient networkClient;

    public void attach(Activity activity, NetworkClient networkClient) {
        this.activity = activity;
        this.networkClient = networkClient;
    }
}
