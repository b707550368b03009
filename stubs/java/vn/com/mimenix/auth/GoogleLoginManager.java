/*
 * Stand-in for the app's Google sign-in helper (package vn.com.mimenix.auth, not in the tree), which
 * wraps Google Sign-In, a sign-in service. There is no Google account on this host: every sign-in
 * ends not signed in, and no token is ever issued.
 */
package vn.com.mimenix.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GoogleLoginManager {

    public GoogleLoginManager(Activity activity) {

    }

    /** Answers on the main thread, as the sign-in screen would when closed without an account. */
    public void login(final GoogleLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelled();
            }
        });
    }
}
