package vn.com.mimenix.projectbase.util;

import android.app.Application;

import vn.com.mimenix.projectbase.navigation.NavigationStack;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;

/**
 * App-wide steps.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The home screen has gone: drops the requests in flight and the screen stack. */
    public static void onAppDestroy(Application application) {
        DialogCancelHandler.getInstance().cancel();
        NavigationStack.getInstance().clear();
    }
}
