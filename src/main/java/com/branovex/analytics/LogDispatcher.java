/*
 * Static fan-out of log events (exceptions, messages, warnings and tagged int, double and boolean
 * values) to every registered LogListener, in registration order.
 */
package com.branovex.analytics;

import java.util.List;

public final class LogDispatcher {
    /**
     * Copy-on-write, so dispatch iterates a snapshot: a listener added or removed during a log
     * call takes effect from the next call, without locking. Duplicates are kept, so a listener
     * added twice is called twice and remove drops one copy.
     */
    private static final List<LogListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addListener(LogListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(LogListener listener) {
        listeners.remove(listener);
    }

    public static void logException(Throwable e) {
        for (LogListener l : listeners) {
            l.onException(e);
        }
    }

    public static void logMessage(String tag, String msg) {
        for (LogListener l : listeners) {
            l.onMessage(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        for (LogListener l : listeners) {
            l.onWarning(tag, msg);
        }
    }

    public static void logInt(String tag, int value) {
        for (LogListener l : listeners) {
            l.onInt(tag, value);
        }
    }

    public static void logDouble(String tag, double value) {
        for (LogListener l : listeners) {
            l.onDouble(tag, value);
        }
    }

    public static void logBoolean(String tag, boolean value) {
        for (LogListener l : listeners) {
            l.onBoolean(tag, value);
        }
    }
}
