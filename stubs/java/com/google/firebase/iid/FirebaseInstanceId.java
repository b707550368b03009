// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), whose support-library-era
// versions no registry serves. There is no registration service here, so no token is ever issued:
// getToken() answers null, as the library does while it has no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return null;
    }
}
