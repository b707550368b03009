/*
 * Lazily builds one process-wide analytics helper and forwards event hits to it. getInstance reads
 * the ga_id string resource once. An empty id leaves tracking disabled and creates no Tracker, so
 * sendEvent uses tracker only when enabled is true.
 */
package vn.com.mimenix.clipvn.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import vn.com.mimenix.clipvn.R;

public class GoogleAnalyticsTracker {
    private static volatile GoogleAnalyticsTracker instance;
    protected Tracker tracker;
    protected boolean enabled = false;

    private GoogleAnalyticsTracker() {

    }

    public static GoogleAnalyticsTracker getInstance(Context context) {
            if (instance == null) {
                // The volatile field and the second null check inside the lock mean only one
                // instance is built, even when threads race here.
                synchronized (GoogleAnalyticsTracker.class) {
                    if (instance == null) {
                        GoogleAnalyticsTracker created = new GoogleAnalyticsTracker();
                        created.enabled = !TextUtils.isEmpty(context.getString(R.string.ga_id));
                        if (created.enabled) {
                            GoogleAnalytics ga = GoogleAnalytics.getInstance(context.getApplicationContext());
                            ga.enableAutoActivityReports((Application) context.getApplicationContext());
                            created.tracker = ga.newTracker(context.getString(R.string.ga_id));
                        }
                        // The instance is published only after enabled and tracker are set, so no
                        // thread sees a half-configured object.
                        instance = created;
                    }
                }
            }

        return instance;
    }

    public void sendEvent(String eventCategory, String eventAction, String eventLabel) {
        try {
            // Any failure while building or sending the hit is swallowed, so analytics errors
            // never reach the caller.
            if (enabled) {
                tracker.send(new HitBuilders.EventBuilder().
                        setCategory(eventCategory).
                        setAction(eventAction).
                        setLabel(eventLabel).
                        build());
            }
        }catch (Exception e){}
    }
}
