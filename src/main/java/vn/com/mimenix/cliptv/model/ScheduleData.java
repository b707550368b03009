/*
 * Holds one programme of a channel schedule (ids, texts, the channel it belongs to, start and end
 * times and a thumbnail), each with a plain getter and setter. Unlike TvProgram it keeps its times
 * only as long values and supplies no binder.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A programme of a channel's schedule (app/live_channel_schedule/{id}).
 */
public class ScheduleData implements Serializable {
    private int id;
    private String title;
    private String description;
    private int live_channel_id;
    private String channel_name;
    /**
     * Start_time and end_time are longs whose unit this class does not fix, and nothing here
     * checks that end_time comes after start_time.
     */
    private long start_time;
    private long end_time;
    /**
     * A free string, not an enum, so any value from the answer is kept as it is.
     */
    private String type;
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLive_channel_id() {
        return live_channel_id;
    }

    public void setLive_channel_id(int live_channel_id) {
        this.live_channel_id = live_channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
