// Stand-in for com.google.android.gms.cast.framework.CastStateListener (play-services-cast-framework;
// the served versions are AndroidX and clash with the support library).
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    void onCastStateChanged(int newState);
}
