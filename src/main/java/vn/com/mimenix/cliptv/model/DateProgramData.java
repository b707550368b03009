/*
 * Serializable carrier of three values with getters and setters and no checks. The text date and
 * the numeric timeStamp are set separately, so nothing keeps them in agreement.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * The day of a channel whose programmes a list loads.
 */
public class DateProgramData implements Serializable {
    private int channelId;
    private String date;
    private long timeStamp;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
