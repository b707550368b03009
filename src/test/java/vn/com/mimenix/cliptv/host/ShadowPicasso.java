package vn.com.mimenix.cliptv.host;

import com.squareup.picasso.Picasso;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

/**
 * Robolectric host: each test starts the application anew in the same process, where a device
 * starts it in a new one; so the start installs its Picasso in place of the one the last start left.
 */
@Implements(Picasso.class)
public class ShadowPicasso {

    @Implementation
    protected static void setSingletonInstance(Picasso picasso) {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, picasso);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
