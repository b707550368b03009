/*
 * Wraps a deep link in a Firebase Dynamic Link on a fixed link domain, with Android and iOS
 * parameters, and asks Firebase to shorten it. The short URL is not ready on return: callers must
 * attach listeners to the returned Task to read it or to handle a failure.
 */
package vn.com.mimenix.cliptv.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class ShortLinkCreator {
    public static final String TAG = "vn.com.mimenix.cliptv.firebase.a.a";

    /**
     * A minimum version of 0 on both the Android and iOS parameters puts no lower bound on the
     * installed app version that may open the link.
     */
    public static Task<ShortDynamicLink> createShortLink(Uri deepLink) {
        return FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(deepLink)
                .setDynamicLinkDomain("links.app.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(0)
                                .build()
                )
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setMinimumVersion(String.valueOf(0))
                                .build()
                )

                .buildShortDynamicLink();
    }
}
