// Stand-in for com.google.firebase.FirebaseApp (firebase-common), whose support-library-era versions
// no registry serves. Written from the project's callers: it keeps the one default app, bound to the
// application context, and connects to no Firebase project.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Sets up the default app once; later calls return the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null)
            defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }
}
