// Stand-in for com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics), which
// no registry serves: the crash-reporting kit handed to Fabric.with. There is no crash server here,
// so it reports nothing.
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
