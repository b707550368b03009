/* Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf), which
 * the build does not use: instrument hands the connection back unchanged, unmeasured. */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
