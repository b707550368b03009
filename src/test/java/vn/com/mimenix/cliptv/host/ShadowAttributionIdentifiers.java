package vn.com.mimenix.cliptv.host;

import android.content.Context;

import com.facebook.internal.AttributionIdentifiers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host: no Google advertising-id service runs here, yet the host's bindService reports
 * every bind as made and never connects it, so the Facebook SDK's lookup of that service would hold
 * one of AsyncTask's threads for ever (each app start takes one more, until playback's own tasks get
 * none). The lookup finds no service, as on a device without it.
 */
@Implements(AttributionIdentifiers.class)
public class ShadowAttributionIdentifiers {

    @Implementation
    protected static AttributionIdentifiers getAndroidIdViaService(Context context) {
        return null;
    }
}
