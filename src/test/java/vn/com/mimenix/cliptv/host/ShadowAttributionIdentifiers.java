package vn.com.mimenix.cliptv.host;

import android.content.Context;

import com.facebook.internal.AttributionIdentifiers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host: no Google ad-id service answers a bind here, so the Facebook SDK's settings
 * fetch, which every start of the app makes, would wait for it forever on one of AsyncTask's pool
 * threads, until the pool had none left for the player's own tasks. As where the bind fails, there
 * is no id.
 */
@Implements(AttributionIdentifiers.class)
public class ShadowAttributionIdentifiers {

    @Implementation
    protected static AttributionIdentifiers getAndroidIdViaService(Context context) {
        return null;
    }
}
