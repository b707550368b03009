/*
 * Provides one shared Google Analytics tracker for the SDK and sends upper-cased event hits
 * through it. getInstance builds the singleton once, using double-checked locking on a volatile
 * field, and turns tracking on only when the ga_id string resource is non-empty. sendEvent sends
 * through the tracker only when tracking is on; otherwise it logs an error.
 */
package vn.com.mimenix.cliptvsdk.e;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import vn.com.mimenix.cliptvsdk.R;

/**
 * Class send google analytics
 */
public class GoogleAnalyticsTracker {


    protected Tracker tracker;
    protected boolean trackingEnabled = false;
    private static volatile GoogleAnalyticsTracker instance;

    /**
     * New instance ga tracker
     *
     * @param context
     * @return
     */
    public static GoogleAnalyticsTracker getInstance(Context context) {

        // Only the first caller's context configures the singleton; contexts passed later are
        // ignored.
        if (instance == null) {
            synchronized (GoogleAnalyticsTracker.class) {
                if (instance == null) {
                    GoogleAnalyticsTracker created = new GoogleAnalyticsTracker();
                    created.trackingEnabled = !TextUtils.isEmpty(context.getString(R.string.ga_id));
                    if (created.trackingEnabled) {

                        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context.getApplicationContext());
                        googleAnalytics.enableAutoActivityReports(((Application) context.getApplicationContext()));
                        created.tracker = googleAnalytics.newTracker(context.getString(R.string.ga_id));
                    }
                    // The instance is assigned only after it is fully configured, so threads
                    // reading the volatile field never see a half-built tracker.
                    instance = created;
                }
            }
        }

        return instance;


    }

    /**
     * event send action
     *
     * @param cat
     * @param act
     * @param label
     */
    public void sendEvent(String cat, String act, String label) {
        // When tracking is disabled the tracker field stays null, so this check keeps the send
        // from running.
        if (this.trackingEnabled) {

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(TextUtils.isEmpty(cat) ? "" : cat.toUpperCase())
                    .setAction(TextUtils.isEmpty(act) ? "" : act.toUpperCase())
                    .setLabel(TextUtils.isEmpty(label) ? "" : label.toUpperCase());
            this.tracker.send(builder.build());

        } else {
            Log.e("GaUtilSDKNew", "Have not enable Ga Tracking");
        }
    }


}
