package vn.com.mimenix.cliptvsdk.e;

import android.content.Context;

/**
 * Log events google analytics
 */
public class AnalyticsEvents {

    /**
     * Analytics action event with category (type) & Info (label)
     *
     * @param context
     * @param category
     * @param action
     * @param label
     */
    public static void trackEvent(Context context, String category, String action, String label) {
        GoogleAnalyticsTracker.getInstance(context).sendEvent(category, action, label);
    }
}
