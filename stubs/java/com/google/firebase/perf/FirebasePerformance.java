// Stand-in for com.google.firebase.perf.FirebasePerformance (firebase-perf), which no registry
// serves. Written from the project's callers: it hands out traces that time themselves and write
// the result to the log; nothing is sent anywhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static FirebasePerformance instance;

    private FirebasePerformance() {
    }

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null)
            instance = new FirebasePerformance();
        return instance;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
