package com.mimenix.webvttparser;

import java.io.Serializable;

/**
 * One thumbnail cue of a WebVTT sprite track: its start and end time as written in the file
 * ("00:01:05.000" or "01:05.000"), the sprite sheet URL and the cue's x, y, w, h region in it.
 */
public class SubVtt implements Serializable {

    private String startTime = "";
    private String endTime = "";
    private String spriteSheetUrl = "";
    private int x, y, w, h;

    public SubVtt() {
    }

    public SubVtt(String startTime, String endTime, String spriteSheetUrl, int x, int y, int w, int h) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.spriteSheetUrl = spriteSheetUrl;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /** The start time in milliseconds. */
    public long getStartTimeStamp() {
        return toMillis(startTime);
    }

    /** The end time in milliseconds. */
    public long getEndTimeStamp() {
        return toMillis(endTime);
    }

    public String getSpriteSheetUrl() {
        return spriteSheetUrl;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    /** Reads [hh:]mm:ss[.mmm] as milliseconds; an empty or malformed time is 0. */
    static long toMillis(String time) {
        if (time == null || time.isEmpty())
            return 0;
        try {
            String[] parts = time.trim().split(":");
            long millis = 0;
            for (int i = 0; i < parts.length - 1; i++)
                millis = millis * 60 + Long.parseLong(parts[i]);
            return millis * 60000 + Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
