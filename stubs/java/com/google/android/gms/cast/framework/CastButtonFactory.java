// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (play-services-cast-framework;
// the served versions are AndroidX and clash with the support library). With no cast devices here
// there is no route to give the button, so it is left as it is.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;

public class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
