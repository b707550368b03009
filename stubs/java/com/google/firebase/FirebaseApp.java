// Stand-in for com.google.firebase.FirebaseApp (firebase-common), whose support-library-era versions
// no registry serves. Written from the project's callers: it keeps the one default app, bound to the
// application context, and connects to no Firebase project. Its start asks the instance-id stand-in
// for the install's push token, as the library's instance-id component does.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Sets up the default app once per application; later calls return the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null || defaultApp.applicationContext != context.getApplicationContext())
            defaultApp = new FirebaseApp(context.getApplicationContext());
        FirebaseInstanceId.getInstance().getToken();
        return defaultApp;
    }

    /** The default app, or null before initializeApp. */
    public static synchronized FirebaseApp getDefault() {
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
