// Stand-in for firebase-perf's AppStartTrace (com.google.firebase:firebase-perf), which no registry
// serves. Written from the project's callers: it records when the launcher activity was created,
// started and resumed, and sends nothing anywhere.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class AppStartTrace {

    private static String activityName;
    private static long onCreateTime, onStartTime, onResumeTime;

    public static synchronized void setLauncherActivityOnCreateTime(String activity) {
        activityName = activity;
        onCreateTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void setLauncherActivityOnStartTime(String activity) {
        activityName = activity;
        onStartTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void setLauncherActivityOnResumeTime(String activity) {
        activityName = activity;
        onResumeTime = SystemClock.elapsedRealtime();
    }
}
