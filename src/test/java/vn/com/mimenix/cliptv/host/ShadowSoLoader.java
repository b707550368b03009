package vn.com.mimenix.cliptv.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host: the JVM loads no Android native libraries, so Fresco's SoLoader has nothing to
 * set up (its init reads the app's native library folder, which the host does not have).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
