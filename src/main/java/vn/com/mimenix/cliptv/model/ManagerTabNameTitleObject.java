/*
 * Holds one title string for the whole process. getInstant creates the single instance lazily on
 * its first call, with a second null check inside a synchronized block.
 */
package vn.com.mimenix.cliptv.model;

import android.content.Context;

import com.mimenix.analytics.TrackingFlags;

public class ManagerTabNameTitleObject {
    public static ManagerTabNameTitleObject instant;

    public static ManagerTabNameTitleObject getInstant(Context context) {
        if (instant == null) {
            synchronized (TrackingFlags.class) {
                if (instant == null) {
                    instant = new ManagerTabNameTitleObject();
                }
            }
        }
        return instant;
    }

    /**
     * Starts empty rather than null, so getTitle never returns null before setTitle runs.
     */
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
