/*
 * Shows a short toast of a message on the ApplicationBase instance, and does nothing while that
 * instance is null.
 */
package vn.com.mimenix.projectbase.util;

import android.widget.Toast;

import vn.com.mimenix.projectbase.ApplicationBase;

/**
 * Short toasts from anywhere in the app.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String message) {
        if (ApplicationBase.getInstance() != null)
            Toast.makeText(ApplicationBase.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
