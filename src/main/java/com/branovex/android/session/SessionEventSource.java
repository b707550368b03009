package com.branovex.android.session;

/**
 * Reports the rendering events of a playback session.
 */
public interface SessionEventSource {
    interface Listener {
        void onStart();

        void onEvent(SessionEvent event);

        void onDuration(long duration);
    }
}
