/*
 * Tracks the attached displays through a MediaRouter callback and decides whether playback may use
 * secondary displays. registerCallback adds the callback and immediately builds a first snapshot,
 * so the PlayerController learns about the current displays before any route event. After that,
 * route selection and route change events rebuild a DisplayInfo and pass it to the controller only
 * when it differs from the previous one. checkDisplayPermitted tests such a snapshot against a
 * bitmask usage setting and the active DRM configuration. Displays that report a zero size are
 * left out of every count.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.os.Build;
import android.support.v4.hardware.display.DisplayManagerCompat;
import android.view.Display;

import com.branovex.analytics.LogDispatcher;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class DisplayHelper {
    /**
     * A null callback makes this a no-op, as in unregisterCallback.
     */
    static void registerCallback(Context context, MediaRouteCallback callback) {
        if (callback == null) {
            return;
        }

        MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        // The callback uses the same route type mask to look up the selected route, so
        // registration and lookup cover the same routes.
        mediaRouter.addCallback(8388615, callback);

        // We build the display info once at startup to init it correctly
        callback.updateDisplayInfo(null);
    }

    static void unregisterCallback(Context context, MediaRouteCallback callback) {
        if (callback == null) {
            return;
        }

        MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mediaRouter.removeCallback(callback);
    }

    static MediaRouteCallback createCallback(Context context, PlayerController controller) {
        return new DisplayHelper.MediaRouteCallback(context, controller);
    }

    /**
     * Logs the setting and the snapshot on every call, then returns true at the first rule that
     * allows the display state. Example: setting 6 with clear content and one presentation display
     * passes through bit 2; the same setting with a DRM configuration passes only if the displays
     * are secure, and otherwise logs an error and returns false.
     */
    static boolean checkDisplayPermitted(DisplayInfo displayInfo, int displayUsageSetting, DrmConfiguration activeDrmConfig) {
        LogDispatcher.logInt("CL-Display-Setting", displayUsageSetting);
        LogDispatcher.logInt("CL-Display-Count", displayInfo.numberOfDisplays);
        LogDispatcher.logInt("CL-Presentation-Display-Count", displayInfo.numberOfPresentationDisplays);
        LogDispatcher.logBoolean("CL-Display-Remote", displayInfo.remote);
        LogDispatcher.logBoolean("CL-Display-Secure", displayInfo.secure);

        // If no presentation displays are used, everything is fine
        if (displayInfo.numberOfPresentationDisplays == 0) {
            return true;
        }

        // At this point we know that secondary displays are used in some capacity therefore we have to check if
        // this is allowed to be used or not.
        if ((displayUsageSetting & 8) > 0) {
            return true;
        }

        // No DRM content and the setting allows insecure displays for clear content
        if (activeDrmConfig == null && (displayUsageSetting & 2) > 0) {
            return true;
        }

        // The setting requires a secure display and the displays are marked as secure
        if ((displayUsageSetting & 4) > 0 && displayInfo.secure) {
            return true;
        }

        String message = "Secondary display usage not permitted! " +
                "SDK-Setting: " + displayUsageSetting +
                " Number of displays: " + displayInfo.numberOfDisplays +
                " Number of presentation displays: " + displayInfo.numberOfPresentationDisplays +
                " DRM-Configuration: " + (activeDrmConfig != null) +
                " Display marked as secure: " + displayInfo.secure;
        Logger.error("DisplayHelper", message);

        LogDispatcher.logMessage("DisplayHelper", message);

        return false;
    }

    /**
     * Keeps only displays with a non-zero width and height, using the real size from API 17 and
     * the rect size below it; one Point or Rect is reused for every display.
     */
    private static List<Display> filterValidDisplays(Display[] displays) {
        List<Display> validDisplays = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            for (Display display : displays) {
                display.getRealSize(size);
                if (size.x == 0 || size.y == 0) {
                    Logger.info("DisplayHelper", "Exclude Display '" + display.getName() + "' from check cause the real display size is reported as 0x0");
                    continue;
                }

                validDisplays.add(display);
            }
        } else {
            Rect bounds = new Rect();
            for (Display display : displays) {
                display.getRectSize(bounds);
                if (bounds.width() == 0 || bounds.height() == 0) {
                    Logger.info("DisplayHelper", "Exclude Display from check cause the display rect size is reported as " + bounds);
                    continue;
                }

                validDisplays.add(display);
            }
        }

        return validDisplays;
    }

    /**
     * Remembers the last DisplayInfo it built, so repeated route events with unchanged displays do
     * not reach the controller.
     */
    static class MediaRouteCallback extends MediaRouter.SimpleCallback {
        private final Context context;
        private final PlayerController listener;

        /**
         * Stays null until the first update, so that first update always notifies the listener.
         */
        private DisplayInfo displayInfo;

        public MediaRouteCallback(Context context, PlayerController listener) {
            this.context = context;
            this.listener = listener;
            this.displayInfo = null;
        }

        /**
         * A null route triggers a lookup of the currently selected route; registration and
         * onRouteChanged both rely on this.
         */
        private void updateDisplayInfo(MediaRouter.RouteInfo route) {
            MediaRouter.RouteInfo boundRoute = route;
            if (boundRoute == null) {
                MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
                boundRoute = mediaRouter.getSelectedRoute(8388615);
            }

            DisplayInfo newInfo = buildDisplayInfo(boundRoute);
            // The snapshot is stored even when the listener is null, so later updates are compared
            // against the latest state.
            if (displayInfo == null || !displayInfo.equals(newInfo)) {
                if (listener != null) {
                    listener.onDisplayInfoChanged(newInfo);
                }
            }

            displayInfo = newInfo;
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            updateDisplayInfo(info);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            // Ignores the changed route and rebuilds from the currently selected route.
            updateDisplayInfo(null);
        }

        private DisplayInfo buildDisplayInfo(MediaRouter.RouteInfo route) {

            // With no route, the snapshot assumes a single local display and no presentation
            // displays, which checkDisplayPermitted always accepts.
            if (route == null) {
                return new DisplayInfo(false, false, 1, 0);
            }

            DisplayManagerCompat displayManager = DisplayManagerCompat.getInstance(context);
            List<Display> displays = filterValidDisplays(displayManager.getDisplays());
            List<Display> presentationDisplays = filterValidDisplays(displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION));

            // The remote flag comes from the route's playback type, not from the displays.
            boolean isRemote = (route.getPlaybackType() & MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) != 0;

            // Below API 17 the display flags cannot be read, so the displays are reported as not
            // secure.
            boolean isSecure = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? false : allDisplaysSecure(displays);

            return new DisplayInfo(isRemote, isSecure, displays.size(), presentationDisplays.size());
        }

        /**
         * Every display needs both FLAG_SECURE and FLAG_SUPPORTS_PROTECTED_BUFFERS; an empty list
         * counts as secure.
         */
        @TargetApi(17)
        private boolean allDisplaysSecure(List<Display> displays) {
            for (Display display : displays) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    int flags = display.getFlags();
                    boolean isSecure = (flags & Display.FLAG_SECURE) != 0;
                    boolean supportsProtectedBuffers = (flags & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) != 0;

                    // A display only counts as secure if it is marked secure and supports protected buffers
                    if (!isSecure || !supportsProtectedBuffers) {
                        return false;
                    }
                }
            }

            return true;
        }
    }
}
