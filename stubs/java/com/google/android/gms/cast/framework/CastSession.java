// Stand-in for com.google.android.gms.cast.framework.CastSession (play-services-cast-framework; the
// served versions are AndroidX and clash with the support library). There are no cast devices here,
// so the session manager never makes one, and none is ever connected.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    CastSession() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /** Null while the session is not connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
