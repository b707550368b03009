package vn.com.mimenix.cliptv.host;

import android.content.Context;

import com.facebook.internal.AttributionIdentifiers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host: there are no Google Play services, so the Facebook SDK cannot bind their
 * advertising-id service (a device without them refuses the bind). The host's bind never connects,
 * which would leave the SDK's background task waiting for ever, one per app start.
 */
@Implements(AttributionIdentifiers.class)
public class ShadowAttributionIdentifiers {

    @Implementation
    protected static AttributionIdentifiers getAndroidIdViaService(Context context) {
        return null;
    }
}
