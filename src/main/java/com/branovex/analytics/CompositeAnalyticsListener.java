/*
 * Fans each analytics event out to a list of listeners, calling them in list order with the same
 * arguments, which lets one AnalyticsListener stand in for several. A null or empty list turns
 * each event into a no-op, and the component lifecycle callbacks are not passed on at all.
 */
package com.branovex.analytics;

import android.os.Bundle;

import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;

import java.util.List;

public class CompositeAnalyticsListener implements AnalyticsListener {

    /**
     * Kept by reference, not copied, so changes the owner makes to the list show up in later
     * events; it may be null, which every forwarding method checks.
     */
    private final List<AnalyticsListener> listeners;

    public CompositeAnalyticsListener(List<AnalyticsListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onSessionStart(PlayerController ctrl, AnalyticsMetaData metaData) {
        // Stops at the first listener that throws: the exception propagates and the listeners
        // after it miss this event; the same holds for every forwarding method.
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onSessionStart(ctrl, metaData);
        }
    }

    @Override
    public void onStart() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onStart();
        }
    }

    @Override
    public void onStop() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onStop();
        }
    }

    @Override
    public void onPause() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onPause();
        }
    }

    @Override
    public void onResume() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onResume();
        }
    }

    @Override
    public void onVideoSize(int width, int height, int bitrate) {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onVideoSize(width, height, bitrate);
        }
    }

    @Override
    public void onPosition(long position) {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onPosition(position);
        }
    }

    /**
     * Lifecycle callbacks are accepted but do nothing, so the wrapped listeners never see
     * onCreate, onConfigure or onRelease through this class.
     */
    @Override
    public void onCreate(PlayerController controller, Bundle savedInstanceState) {

    }

    @Override
    public void onConfigure(PlayerController controller, PlayerConfig config) {

    }

    @Override
    public void onRelease(PlayerController controller) {

    }

    /**
     * Returns null: no component class is reported for this composite.
     */
    @Override
    public Class getComponentClass() {
        return null;
    }

    /**
     * Seek events arrive as three separate calls, started, completed and processed; each is
     * forwarded on its own, so listeners see them in the order the caller makes them.
     */
    @Override
    public void onSeekStarted(long positionMs) {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onSeekStarted(positionMs);
        }
    }

    @Override
    public void onSeekCompleted() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onSeekCompleted();
        }
    }

    @Override
    public void onSeekProcessed() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onSeekProcessed();
        }
    }

    @Override
    public void onAdBreakStarted(long position, int adCount, String breakId) {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onAdBreakStarted(position, adCount, breakId);
        }
    }

    @Override
    public void onAdBreakEnded() {
        if (listeners == null || listeners.size() == 0) return;
        for (AnalyticsListener c : listeners) {
            c.onAdBreakEnded();
        }
    }
}
