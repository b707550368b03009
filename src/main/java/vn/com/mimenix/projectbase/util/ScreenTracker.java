package vn.com.mimenix.projectbase.util;

import android.app.Activity;
import android.view.View;

import vn.com.mimenix.projectbase.navigation.ScreenItem;

/**
 * Keeps which screen is shown: the activity's class, or the screen a key view stands for.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void trackScreen(Activity activity) {
        if (activity != null)
            ScreenItem.currentName = activity.getClass().getSimpleName();
    }

    public static void trackScreen(Activity activity, View keyView) {
        if (keyView != null && keyView.getTag() instanceof String)
            ScreenItem.currentName = (String) keyView.getTag();
        else
            trackScreen(activity);
    }
}
