// Stand-in for com.google.firebase.perf.metrics.Trace (firebase-perf, not served): a named timer
// that writes its duration to the log when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {

    private final String name;
    private long startTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** A trace that was never started records nothing. */
    public void stop() {
        if (startTime < 0)
            return;
        Log.d("FirebasePerformance", name + ": " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        startTime = -1;
    }
}
