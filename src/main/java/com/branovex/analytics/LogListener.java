package com.branovex.analytics;

/** Receives the log events that LogDispatcher fans out. */
public interface LogListener {
    void onException(Throwable e);

    void onMessage(String tag, String msg);

    void onWarning(String tag, String msg);

    void onInt(String tag, int value);

    void onDouble(String tag, double value);

    void onBoolean(String tag, boolean value);
}
