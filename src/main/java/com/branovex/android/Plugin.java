package com.branovex.android;

import android.content.Context;

/**
 * A unit the SDK registers once per process (PlayerSDK.registerPlugin). onRegister runs at
 * registration and calls register(), whose default registers the plugin's components; onInit runs
 * on the main thread once the SDK has finished initializing.
 */
public abstract class Plugin {

    public void onRegister() {
        register();
    }

    protected void register() {
        registerComponents();
    }

    protected void registerComponents() {
    }

    public void onInit(Context context) {
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
