/*
 * Serializable binder provider for one day cell: getViewBinder picks the view from displayType.
 * date, dayOfWeek and timeStamp are independent fields, and no check ties them together.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel.DateScheduleItemWatchAgainView;
import vn.com.mimenix.cliptv.viewholder.DateScheduleItemView;
import java.io.Serializable;

/**
 * A day of a channel's schedule or of its recordings.
 */
public class DateSchedule implements BinderProvider, Serializable {
    private String date;
    private String dayOfWeek;
    private long timeStamp;
    private boolean focus;
    private ImageDisplayType displayType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public ImageDisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(ImageDisplayType displayType) {
        this.displayType = displayType;
    }

    @Override
    public ItemBinder getViewBinder() {
        // Only ITEM_LIST_DATE_WATCH_AGAIN_PROGRAM gets the watch-again view. Any other value,
        // including a null displayType, falls through to DateScheduleItemView.
        if (displayType == ImageDisplayType.ITEM_LIST_DATE_WATCH_AGAIN_PROGRAM)
            return new DateScheduleItemWatchAgainView(this);
        return new DateScheduleItemView(this);
    }
}
