package com.branovex.android.session;

/**
 * One event of a playback session (a rendering milestone), with when it happened.
 */
public class SessionEvent {
    public final String name;
    public final long timeMs;

    public SessionEvent(String name, long timeMs) {
        this.name = name;
        this.timeMs = timeMs;
    }

    @Override
    public String toString() {
        return name + "@" + timeMs;
    }
}
