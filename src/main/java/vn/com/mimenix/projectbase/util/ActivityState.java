package vn.com.mimenix.projectbase.util;

/**
 * Whether one of the app's activities is in front.
 */
public class ActivityState {

    private static final ActivityState INSTANCE = new ActivityState();

    public boolean isActive;

    public static ActivityState getInstance() {
        return INSTANCE;
    }
}
