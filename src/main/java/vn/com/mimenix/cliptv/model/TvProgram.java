/*
 * Holds one channel programme and chooses, from its type and state, which of seven view classes
 * draws it. getViewBinder compares system_time with the start and end timestamps to find the
 * programme on air, and checks thumb for a picture. The row it picks therefore changes whenever
 * type, selected, thumb or these times change.
 */
package vn.com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel.TvProgramIWatchAgaintemView;
import vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel.TvProgramIWatchAgaintemWithThumbView;
import vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel.TvProgramWatchAgainItemView;
import vn.com.mimenix.cliptv.viewholder.ProgramViewHolder;
import vn.com.mimenix.cliptv.viewholder.TvProgramItemView;
import vn.com.mimenix.cliptv.viewholder.TvProgramItemWithThumbView;
import vn.com.mimenix.cliptv.viewholder.TvProgramLiveItemView;
import java.io.Serializable;

/**
 * A programme of a channel (app/live_channel_schedule/lists, records, {id}, search and menus).
 * The lists set type to say which row shows it: the schedule, the watch-again list or a content row.
 */
public class TvProgram implements BinderProvider, Serializable {
    private int id;
    private String title;
    private String thumb;
    private String day;
    /**
     * A text form kept apart from start_timestamp; getViewBinder reads only the timestamp, and
     * nothing here keeps the two in step.
     */
    private String start_time;
    private long start_timestamp;
    private long end_timestamp;
    /**
     * The clock getViewBinder uses is this stored field, not the device clock, so the on-air
     * choice changes only when this value is updated and the binder is built again.
     */
    private long system_time;
    private int is_recorded;
    private int live_channel_id;
    private String live_channel_name;
    private int next_id;
    private DisPlayType type;
    /**
     * Maps the answer key default, a Java keyword, onto isDefault; getViewBinder does not read it.
     */
    @SerializedName("default")
    private boolean isDefault;
    private boolean selected;
    /**
     * Stored only; getViewBinder does not read it.
     */
    private int position;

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public long getSystem_time() {
        return system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public int getIs_recorded() {
        return is_recorded;
    }

    public void setIs_recorded(int is_recorded) {
        this.is_recorded = is_recorded;
    }

    public int getLive_channel_id() {
        return live_channel_id;
    }

    public void setLive_channel_id(int live_channel_id) {
        this.live_channel_id = live_channel_id;
    }

    public String getLive_channel_name() {
        return live_channel_name;
    }

    public void setLive_channel_name(String live_channel_name) {
        this.live_channel_name = live_channel_name;
    }

    public int getNext_id() {
        return next_id;
    }

    public void setNext_id(int next_id) {
        this.next_id = next_id;
    }

    public DisPlayType getType() {
        return type;
    }

    public void setType(DisPlayType type) {
        this.type = type;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The schedule and the watch-again lists show the programme on air (in the schedule) as a live row,
     * and a row with its picture when it has one; any other type is a content row.
     */
    @Override
    public ItemBinder getViewBinder() {
        // Half-open range [start, end): with start 1000 and end 2000, a system_time of 1000 is on
        // air and 2000 is not. All three values must share one unit, and with all three at 0 the
        // programme is not on air.
        boolean onAir = system_time >= start_timestamp && system_time < end_timestamp;
        // Only null and empty count as no picture; a string of spaces still picks a thumb row.
        boolean withThumb = thumb != null && thumb.length() > 0;
        if (type == DisPlayType.TVPROGRAM_LIST_SCHEDULE) {
            // On air wins over a thumbnail, so a live programme that has a picture still gets
            // TvProgramLiveItemView.
            if (onAir) return new TvProgramLiveItemView(this);
            return withThumb ? new TvProgramItemWithThumbView(this) : new TvProgramItemView(this);
        }
        if (type == DisPlayType.TVPROGRAM_LIST_WATCH_AGAIN_CHANNEL) {
            // In the watch-again list, selected decides first and onAir is never consulted, so a
            // selected row ignores its thumbnail too.
            if (selected) return new TvProgramIWatchAgaintemView(this);
            return withThumb ? new TvProgramIWatchAgaintemWithThumbView(this) : new TvProgramWatchAgainItemView(this);
        }
        // Any other type, including an unset null, falls through to here.
        return new ProgramViewHolder(this);
    }
}
