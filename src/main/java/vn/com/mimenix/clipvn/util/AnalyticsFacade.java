/*
 * Sends one category/action/label event through the GoogleAnalyticsTracker singleton, built from
 * AppState's application context.
 */
package vn.com.mimenix.clipvn.util;

import vn.com.mimenix.clipvn.AppState;

public class AnalyticsFacade {
    public static void trackEvent(String category, String action, String label) {
        GoogleAnalyticsTracker
                .getInstance(AppState.getInstance().appContext)
                .sendEvent(category, action, label);
    }
}
