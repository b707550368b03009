/*
 * A lazily created singleton that sends tracking events to Firebase Analytics under one event
 * name, ApplicationBaseVegaID.sdkTag. Category, action and label travel as upper-cased bundle
 * params.
 */
package vn.com.mimenix.clipvn.analytic;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import vn.com.mimenix.clipvn.ApplicationBaseVegaID;

public class AnalyticsLogger {
    public static final String TAG = "vn.com.mimenix.clipvn.analytic.a";
    private static AnalyticsLogger instance;
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * The Firebase handle is fetched only on the first call. If that call passes a null context,
     * the handle stays null for the life of the process and trackEvent does nothing.
     */
    public static AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger();
            if (context != null)
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return instance;

    }

    public void trackEvent(String category, String action, String label, int status) {

        if (firebaseAnalytics != null) {
            try {
                Bundle params = new Bundle();
                params.putString("VIDS_Category", category.toUpperCase());
                params.putString("VIDS_Action", action.toUpperCase());
                // The status goes in front of the label, e.g. status 1 with label "ok" gives
                // "1_OK". A null category, action or label throws NullPointerException, which the
                // catch below swallows.
                params.putString("VIDS_Label", status + "_" + label.toUpperCase());

                firebaseAnalytics.logEvent(ApplicationBaseVegaID.sdkTag, params);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }


    }
}
