// Stand-in for com.google.android.gms.cast.framework.Session (play-services-cast-framework; the
// served versions are AndroidX and clash with the support library): a connection to a receiver.
// There are no receivers here, so no session is ever made.
package com.google.android.gms.cast.framework;

public abstract class Session {

    Session() {
    }

    public abstract boolean isConnected();
}
